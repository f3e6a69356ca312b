/*
 * Routes the card menu by list index: 0 shows the shared delete confirmation, 1 clears editMode
 * and opens the editor, 2 shares the card, and 3 opens contacts.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class MenuChoiceListener implements DialogInterface.OnClickListener {
	final Carda owner;

	MenuChoiceListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// confirm delete
			Carda.deleteDialog.show();
		} else if (which == 1) {
			// edit
			Carda.editMode = false;
			owner.openEditor();
		} else if (which == 2) {
			// share
			owner.shareCard();
		}else if(which == 3){
			owner.openContacts();
		}
	}
}
