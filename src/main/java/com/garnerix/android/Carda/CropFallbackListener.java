/*
 * On click, it clears the owner's crop state and restarts image picking. CF.isCropToImport selects
 * which of the two request codes Carda.pickImage receives.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.util.Log;

final class CropFallbackListener implements DialogInterface.OnClickListener {
	final Carda owner;

	CropFallbackListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Carda.clearCropState(owner);
		Log.i("trace", "ncrop4");
		
		if(CF.isCropToImport(Carda.appContext)){
			Carda.pickImage(2910);
		}else{
			Carda.pickImage(29000);
		}
	}
}
