/*
 * Dialog button listener that clears Carda's crop state for its owner before asking the owner to
 * open the camera.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class OpenCameraListener implements DialogInterface.OnClickListener {

	final Carda owner;

	OpenCameraListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Carda.clearCropState(owner);
		// relaunch camera
		owner.openCamera();
	}
}
