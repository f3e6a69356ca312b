/*
 * Click handler that opens the TV card grid in a new task. When either the full card list or the
 * visible list is empty, it shows the no-cards toast instead.
 */
package com.garnerix.android.Carda;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * Open the card grid
 */
final class CardsButtonListener implements OnClickListener {
	final Carda activity;
	CardsButtonListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Both lists must be non-empty; a single empty list is enough to refuse.
		if (!(Carda.cardEntries.size() > 0 && Carda.visibleEntries.size() > 0)) {
			Carda.showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
			System.gc();
		} else {
			try {
				Intent grid = new Intent(activity, TV.class);
				grid.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(grid);
			} catch (Exception e) {
				// A failed launch is swallowed, so the click then does nothing.
				return;
			}
		}
	}
}
