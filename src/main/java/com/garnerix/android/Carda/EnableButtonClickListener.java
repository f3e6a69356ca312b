/*
 * Dialog button handler that only re-enables SA's select-contact button, whichever button it is
 * attached to.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class EnableButtonClickListener implements DialogInterface.OnClickListener {
	EnableButtonClickListener(SA parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		parent.selectContactButton.setEnabled(true);
	}
	
	final SA parent;
}
