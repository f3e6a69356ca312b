/*
 * Clears the owner's crop state on click, then starts a new image pick. The pick uses one of two
 * request codes, chosen by the crop-to-import setting read through CF.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.util.Log;

final class CropOptionListener implements DialogInterface.OnClickListener {
	final Carda owner;

	CropOptionListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Carda.clearCropState(owner);
		Log.i("trace", "ncrop3");
		
		if(CF.isCropToImport(Carda.appContext)){
			Carda.pickImage(2910);
		}else{
			Carda.pickImage(29000);
		}
	}
}
