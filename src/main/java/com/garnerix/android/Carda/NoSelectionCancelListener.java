/*
 * Dialog button listener with an empty onClick, so pressing its button just lets the dialog close.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class NoSelectionCancelListener implements DialogInterface.OnClickListener {
	NoSelectionCancelListener(TV parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		
	}
	
	final TV parent;
}
