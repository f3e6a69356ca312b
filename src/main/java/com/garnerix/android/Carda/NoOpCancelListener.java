/*
 * Click listener whose body is empty; it stores the owner but never reads it.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnClickListener {
	final Carda owner;

	NoOpCancelListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
