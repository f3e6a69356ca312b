/*
 * A long press on the dial clear key empties the whole dialText field, while DialPadListener's
 * short click removes one character.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.View.OnLongClickListener;

final class DialClearLongClickListener implements OnLongClickListener {
	final Carda activity;

	DialClearLongClickListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		activity.dialText.setText("");
		// Returning false leaves the long press unconsumed, so the view can still deliver a normal
		// click afterwards.
		return false;
	}
}
