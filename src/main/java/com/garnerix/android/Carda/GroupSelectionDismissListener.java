/*
 * On dismissal, turns SA's groupValues, strings of the form "id,name", into the group button's
 * text joined by spaces. An empty selection shows the no-group label.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

import java.util.ArrayList;

final class GroupSelectionDismissListener implements DialogInterface.OnDismissListener {
	GroupSelectionDismissListener(SelectGroupsClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (parent.parent.groupValues.size() != 0) {
			ArrayList<String> resultLabels = new ArrayList<String>();
			for (String entry : parent.parent.groupValues) {
				// A "-1," anywhere discards the labels already built and shrinks groupValues to
				// that single entry.
				if ("-1,".equals(entry)) {
					resultLabels = new ArrayList<String>(); 
					resultLabels.add(parent.parent.getString(R.string.ui_allgroup));
					parent.parent.groupValues = new ArrayList<String>();
					parent.parent.groupValues.add("-1,");
					break;
				} else if ("0,".equals(entry)) {
					resultLabels.add(parent.parent.getString(R.string.ui_nogroup));
				} else {
					// Takes the name after the comma, so "2,Work" gives Work.
					resultLabels.add(Carda.splitString(entry, ",")[1]);
				}
			}
			
			parent.parent.selectGroupsButton.setText(Carda.joinStrings(resultLabels.toArray(new String[resultLabels.size()]), " "));

		} else {
			parent.parent.selectGroupsButton.setText(parent.parent.getString(R.string.ui_nogroup));
		}
	}

	final SelectGroupsClickListener parent;
}
