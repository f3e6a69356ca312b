/*
 * Toggles activity.sidePanel. If it is not on screen, it becomes visible and slides in with nm_i;
 * otherwise it slides out with nm_o and is hidden. isShown is also false when an ancestor is
 * hidden.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Open/close side panel
 */
final class TogglePanelListener implements OnClickListener {
	final Carda activity;

	TogglePanelListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.sidePanel.isShown()) {
			activity.sidePanel.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.nm_i);
			activity.sidePanel.startAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.nm_o);
			activity.sidePanel.startAnimation(animation);
			// Set invisible immediately, yet nm_o still runs to the end, since a view with an
			// active animation keeps being drawn.
			activity.sidePanel.setVisibility(View.INVISIBLE);
		}
	}
}
