/*
 * On click, it fades out the shared hideView with the nmp_o animation and marks the view
 * INVISIBLE.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class HideViewClickListener implements View.OnClickListener {

	final Carda owner;

	HideViewClickListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// make controls fade
		Animation fader = AnimationUtils.loadAnimation(owner,
				R.anim.nmp_o);
		Carda.hideView.startAnimation(fader);
		// INVISIBLE keeps the view's layout space, unlike GONE, so nearby views do not shift.
		Carda.hideView.setVisibility(View.INVISIBLE);
	}
}
