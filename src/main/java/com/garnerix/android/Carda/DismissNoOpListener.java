package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class DismissNoOpListener implements
		DialogInterface.OnDismissListener {
	final Carda owner;

	DismissNoOpListener(Carda c0) {
		owner = c0;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
