/*
 * Dialog click handler that ends TA through TA.finishWithError, whichever dialog button it is
 * bound to.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ConfirmTaClickListener implements DialogInterface.OnClickListener {
	ConfirmTaClickListener(TA parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		TA.finishWithError(parent);
	}
	
	final TA parent;
}
