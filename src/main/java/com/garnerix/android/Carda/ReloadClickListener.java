/*
 * Click handler that calls the owner's onImageAdded, whichever button was pressed.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {

	final Carda owner;

	ReloadClickListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.onImageAdded();
	}
}
