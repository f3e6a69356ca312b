/*
 * Toggles activity.dialPadPanel. If it is not shown, it is made visible and plays dp_i; if it is
 * shown, it plays dp_o and is hidden. A hidden ancestor also makes isShown false, which leads to
 * the opening branch.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Open/close dial pad panel
 */
final class ToggleDialPadListener implements OnClickListener {
	final Carda activity;

	ToggleDialPadListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.dialPadPanel.isShown()) {
			activity.dialPadPanel.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dp_i);
			activity.dialPadPanel.startAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dp_o);
			activity.dialPadPanel.startAnimation(animation);
			// Hidden right after starting; the out animation still plays because a view with a
			// running animation keeps being drawn.
			activity.dialPadPanel.setVisibility(View.INVISIBLE);
		}
	}
}
