/*
 * Animation listener that disables the flip button when its animation starts and, when it ends,
 * redraws the card at currentIndex through showCard.
 */
package com.garnerix.android.Carda;

import android.view.animation.Animation;

final class FlipEndAnimListener implements Animation.AnimationListener {

	final Carda owner;

	FlipEndAnimListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Carda.showCard(owner, Carda.currentIndex);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.flipButton.setEnabled(false);
	}
}
