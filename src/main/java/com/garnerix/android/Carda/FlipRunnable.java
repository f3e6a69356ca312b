/*
 * Second stage of a card flip, posted by FlipSequenceListener once the first half-rotation ends.
 * It swaps which face of the current page is visible, then starts the closing rotation. Both
 * angles are shifted by -180, so with the defaults 90 and 180 the page turns from -90 to 0.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FlipRunnable implements Runnable {
	final FlipSequenceListener owner;

	FlipRunnable(FlipSequenceListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// swap sides if necessary
		if (Carda.frontSide) {
			Carda.frontViews[Carda.pageIndex].setVisibility(View.GONE);
			Carda.backViews[Carda.pageIndex].setVisibility(View.VISIBLE);
			Carda.frontSide = false;
		} else {
			Carda.frontViews[Carda.pageIndex].setVisibility(View.VISIBLE);
			Carda.backViews[Carda.pageIndex].setVisibility(View.GONE);
			Carda.frontSide = true;
		}
		// start second half of flip
		Flip3dAnimation rotation = new Flip3dAnimation(owner.startAngle - 180,
				owner.endAngle - 180, Carda.halfScreenWidth,
				Carda.halfScreenHeight, owner.depth);
		// The closing half lasts 192 ms and decelerates; FlipEndListener re-enables the flip
		// button when it ends.
		rotation.setDuration(192L);
		rotation.setAnimationListener(new FlipEndListener(owner.owner));
		rotation.setInterpolator(new DecelerateInterpolator());
		Carda.pageLayouts[Carda.pageIndex].startAnimation(rotation);
	}

}
