package com.garnerix.android.Carda;

import android.view.View;

final class OptionViewClickListener implements View.OnClickListener {
	final Carda owner;

	OptionViewClickListener(Carda c0) {
		owner = c0;
	}

	@Override
	public final void onClick(final View v) {
		owner.swipeView.resetImage();
	}
}
