/*
 * Click handler that reopens the camera on the owner activity, whichever button was pressed.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class RestartClickListener implements DialogInterface.OnClickListener {

	final Carda owner;

	RestartClickListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// relaunch camera
		owner.openCamera();
	}
}
