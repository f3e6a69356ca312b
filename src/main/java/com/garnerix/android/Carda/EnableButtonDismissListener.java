/*
 * Re-enables SA's select-contact button whenever the dialog it is attached to is dismissed,
 * whatever the cause.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class EnableButtonDismissListener implements DialogInterface.OnDismissListener {
	EnableButtonDismissListener(SA parent){
		this.parent = parent;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		parent.selectContactButton.setEnabled(true);
	}

	final SA parent;
}
