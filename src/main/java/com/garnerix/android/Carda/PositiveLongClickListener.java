/*
 * A long press sets the shared Carda.swipeOffset to 50; the touch listeners reset it to 0.
 */
package com.garnerix.android.Carda;

import android.view.View;

final class PositiveLongClickListener implements View.OnLongClickListener {

	final Carda carda;

	PositiveLongClickListener(Carda mainActivity) {
		carda = mainActivity;
	}

	@Override
	public final boolean onLongClick(View view) {
		Carda.swipeOffset = 50;
		return false;
	}
}
