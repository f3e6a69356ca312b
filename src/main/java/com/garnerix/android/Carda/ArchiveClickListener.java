package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ArchiveClickListener implements DialogInterface.OnClickListener {

	final Carda owner;

	ArchiveClickListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Carda.clearCropState(owner);
		// relaunch camera
		owner.openCamera();
	}
}
