/*
 * Keeps SA's groupValues in step with ticks in the group dialog, where item 0 means all groups and
 * excludes every other item.
 */
package com.garnerix.android.Carda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

final class GroupChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	GroupChoiceListener(final SelectGroupsClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			// groupIds and the dialog list share indexes, so which picks the matching id string.
			parent.parent.groupValues.add((String)parent.parent.groupIds.get(which));
			final ListView list = ((AlertDialog)dialog).getListView();
			// Ticking item 0 unticks every other item in both the list view and checkedGroups, and
			// drops their values.
			if (which == 0) { //allgroup
				int groupCount = parent.parent.checkedGroups.length;
				for (int i = 1; i < groupCount; i++) {
					list.setItemChecked(i, false);
					parent.parent.checkedGroups[i] = false;
					parent.parent.groupValues.remove(parent.parent.groupIds.get(i));
				}
				return;
			} else {
				// Ticking any other item unticks item 0.
				list.setItemChecked(0, false);
				parent.parent.checkedGroups[0] = false;
				parent.parent.groupValues.remove(parent.parent.groupIds.get(0));
			}
		} else {
			// Else, if the item is already in the array, remove it 
			parent.parent.groupValues.remove(parent.parent.groupIds.get(which));
		}
	}
	
	final SelectGroupsClickListener parent;
}
