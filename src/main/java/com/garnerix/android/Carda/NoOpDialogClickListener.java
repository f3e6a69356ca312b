/*
 * Dialog button listener whose onClick does nothing, so pressing the button only closes the dialog
 * through AlertDialog's default dismissal.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

/**
 * No-op listener
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final Carda activity;

	NoOpDialogClickListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
