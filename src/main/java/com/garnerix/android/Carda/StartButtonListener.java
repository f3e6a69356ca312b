/*
 * With at least one card and one visible entry, it resets Carda.swipeOffset to 0, hides the menus
 * and starts the card view. Otherwise it shows the no-cards toast.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class StartButtonListener implements OnClickListener {
	final Carda activity;

	StartButtonListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!(Carda.cardEntries.size() > 0 && Carda.visibleEntries.size() > 0)) {
			Carda.showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
			System.gc();
		} else {
			Carda.swipeOffset = 0d;
			activity.hideMenus();
			Carda.startCardView(activity);
		}
	}
}
