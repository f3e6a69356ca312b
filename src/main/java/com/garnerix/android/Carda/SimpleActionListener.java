package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class SimpleActionListener implements DialogInterface.OnClickListener {
	final Carda owner;

	SimpleActionListener(Carda c0) {
		owner = c0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.onImageAdded();
	}
}
