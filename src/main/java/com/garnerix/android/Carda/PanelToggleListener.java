/*
 * Toggles the shared Carda.overlayPanel. With no cards it shows a toast; otherwise it loads the
 * notes for Carda.currentIndex and slides the panel in, or slides it out if it is already on
 * screen.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

/**
 * Show or hide the overlay panel
 */
final class PanelToggleListener implements OnClickListener {
	final Carda activity;

	PanelToggleListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!(Carda.cardEntries.size() > 0 && Carda.visibleEntries.size() > 0)) {
			Carda.showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
			System.gc();
		} else if (!Carda.overlayPanel.isShown()) {
			// Notes are loaded before the panel becomes visible.
			activity.loadNotes(Carda.currentIndex);
			Carda.overlayPanel.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.nmp_i);
			Carda.overlayPanel.startAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.nmp_o);
			Carda.overlayPanel.startAnimation(animation);
			// Hidden right after the out animation starts; the animation still plays because a
			// view with a running animation keeps being drawn.
			Carda.overlayPanel.setVisibility(View.INVISIBLE);
		}
	}
}
