/*
 * Click handler for delete confirmation: it hides the owner's menus first, then passes the owner
 * to Carda.deleteCard to remove the card.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final Carda owner;

	ConfirmDeleteListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.hideMenus();
		Carda.deleteCard(owner);
	}
}
