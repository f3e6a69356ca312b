package com.garnerix.android.Carda;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

final class SelectGroupsClickListener implements View.OnClickListener {
	SelectGroupsClickListener(SA parent){
		this.parent = parent;
	}
	
	/**
	 * Shows the multiple choice dialog for selecting groups.
	 */
	@Override
	public final void onClick(View v) {
		// Only the select-groups button opens the dialog; other views are ignored.
		switch (v.getId()) {
		case R.id.selectGroupsButton:
			{
				// Mark the groups that are currently selected
				int groupCount = parent.groupIds.size();
				// Rebuilt on every open so the checked flags line up index for index with groupIds
				// and groupNames, which GroupChoiceListener relies on.
				parent.checkedGroups = new boolean[groupCount];
				for (int i = 0; i < groupCount; i++) {
					parent.checkedGroups[i] = parent.groupValues.contains(parent.groupIds.get(i));
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(parent, R.style.GroupSelectAlertDialog));
				// Set the dialog title
				builder.setTitle(parent.getString(R.string.label_select_group))
					// Specify the list array, the items to be selected by default,
					// and the listener through which to receive callbacks when items are selected.
					.setMultiChoiceItems(parent.groupNames.toArray(new CharSequence[parent.groupNames.size()]), parent.checkedGroups, 
						new GroupChoiceListener(this))
					// Set the action buttons
					.setPositiveButton("OK", null);
				parent.groupDialog = builder.create();
				// The dismiss listener, not the OK button, turns the chosen groups into the button
				// label.
				parent.groupDialog.setOnDismissListener(new GroupSelectionDismissListener(this));
				parent.groupDialog.show();
			}
			break;
		default:
			break;
		}
	}
	
	final SA parent;
}
