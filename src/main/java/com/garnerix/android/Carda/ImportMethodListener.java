/*
 * Add-card handler with two choices and no count check. Item 0 opens the camera; item 1 picks an
 * existing image with the request code chosen by CF.isCropToImport.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ImportMethodListener implements DialogInterface.OnClickListener {
	final Carda owner;

	ImportMethodListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// camera
			owner.openCamera();
		} else if (which == 1) {
			// existing image
			if(CF.isCropToImport(Carda.appContext)){
				Carda.pickImage(2910);
			}else{
				Carda.pickImage(29000);
			}
		}
	}
}
