/*
 * Dismiss listener with an empty body; it stores the owner reference but never reads it.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class DismissNoOpListener implements
		DialogInterface.OnDismissListener {
	final Carda owner;

	DismissNoOpListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
