/*
 * Handler for the manual prompt's later button; its click body is empty.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class LaterManualListener implements DialogInterface.OnClickListener {

	final ManualPromptListener owner;

	LaterManualListener(ManualPromptListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
	}
}
