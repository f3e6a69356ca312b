/*
 * Dialog listener that calls onImageAdded on its Carda owner, whichever button or item was
 * pressed.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ImageAddedListener implements DialogInterface.OnClickListener {
	final Carda owner;

	ImageAddedListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.onImageAdded();
	}
}
