package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ResumeClickListener implements DialogInterface.OnClickListener {

	final Carda owner;

	ResumeClickListener(Carda c0) {
		owner = c0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.openEditor();
	}
}
