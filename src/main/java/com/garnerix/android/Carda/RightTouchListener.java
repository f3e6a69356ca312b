/*
 * Touch handler that, on press, resets swipeOffset, marks a rightward swipe and shows the previous
 * card; on release it only resets swipeOffset.
 */
package com.garnerix.android.Carda;

import android.view.MotionEvent;
import android.view.View;

final class RightTouchListener implements View.OnTouchListener {

	final Carda carda;

	RightTouchListener(Carda mainActivity) {
		carda = mainActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Carda.swipeOffset = 0;
			Carda.swipeRight = true;
			Carda.swipeLeft = false;
			carda.showPreviousCard();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Carda.swipeOffset = 0;
		}
		// On every touch event, swipeView's last tap coordinates are both set to 10000.
		if (carda.swipeView != null) {
			ZoomableCardView swipeView = carda.swipeView;
			swipeView.lastTapY = 10000;
			swipeView.lastTapX = swipeView.lastTapY;
		}
		// Returning false leaves the event unconsumed, so the view's own handling, such as long
		// clicks, still runs.
		return false;
	}
}
