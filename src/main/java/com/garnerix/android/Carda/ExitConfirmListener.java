/*
 * Handles the exit dialog's list choice. Item 0 dismisses the exit dialog if one exists and opens
 * search, item 1 finishes the activity, and any other index does nothing.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final Carda owner;

	ExitConfirmListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// open search
			if(owner.exitDialog != null){
				owner.exitDialog.dismiss();
			}
			owner.openSearch();
		} else if (which == 1) {
			// quit
			owner.finish();

		}
	}
}
