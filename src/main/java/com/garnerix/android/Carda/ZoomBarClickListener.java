/*
 * View click listener that resets the image shown in its Carda owner's swipeView.
 */
package com.garnerix.android.Carda;

import android.view.View;

final class ZoomBarClickListener implements View.OnClickListener {
	final Carda owner;

	ZoomBarClickListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		owner.swipeView.resetImage();
	}
}
