/*
 * FlipRunnable attaches this listener to the second half of a card flip. Its only effect is to
 * turn the flip button back on when that half finishes.
 */
package com.garnerix.android.Carda;

import android.view.animation.Animation;

final class FlipEndListener implements Animation.AnimationListener {

	final Carda owner;

	FlipEndListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// enable button again
		owner.flipButton.setEnabled(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
