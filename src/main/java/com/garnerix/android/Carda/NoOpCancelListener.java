package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnClickListener {
	final Carda owner;

	NoOpCancelListener(Carda c0) {
		owner = c0;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
