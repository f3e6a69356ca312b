/*
 * First stage of a card flip: disables the flip button at start and, at end, posts FlipRunnable to
 * the page view so the face swap and second rotation run afterwards on the UI queue.
 */
package com.garnerix.android.Carda;

import android.view.animation.Animation;

final class FlipSequenceListener implements Animation.AnimationListener {

	/**
	 * FlipRunnable reads these angles and this depth and subtracts 180 from both angles.
	 */
	float startAngle = 90.0f;

	float endAngle = 180.0f;

	float depth = 0.00f;

	final Carda owner;

	public FlipSequenceListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// change subview visibility midway
		Carda.pageLayouts[Carda.pageIndex].post(new FlipRunnable(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.flipButton.setEnabled(false);
	}

}
