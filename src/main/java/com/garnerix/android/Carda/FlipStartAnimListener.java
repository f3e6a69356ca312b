/*
 * Listener that acts only at start: it locks the flip button, resets the current page to its front
 * face with the back hidden, and hides menus. Repeat and end do nothing.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.animation.Animation;

final class FlipStartAnimListener implements Animation.AnimationListener {

	final Carda owner;

	FlipStartAnimListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.flipButton.setEnabled(false);
		// ensure front view displayed initially
		Carda.frontSide = true;
		Carda.frontViews[Carda.pageIndex].setVisibility(View.VISIBLE);
		Carda.backViews[Carda.pageIndex].setVisibility(View.GONE);
		owner.hideMenus();
	}
}
