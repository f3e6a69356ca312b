package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class LaterManualListener implements DialogInterface.OnClickListener {

	final ManualPromptListener owner;

	LaterManualListener(ManualPromptListener c0) {
		owner = c0;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
	}
}
