/*
 * Keeps the activity's attention icon on screen while an animation plays. Every animation start
 * this listener sees makes the icon visible, but only the end of the shared Carda.attentionAnim
 * hides it again.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class AnimationVisibilityListener implements AnimationListener {
	final Carda activity;

	AnimationVisibilityListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Compared by reference, so other animations that use this listener end without hiding the
		// icon.
		if (animation == Carda.attentionAnim) {
			activity.attentionIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.attentionIcon.setVisibility(View.VISIBLE);
	}
}
