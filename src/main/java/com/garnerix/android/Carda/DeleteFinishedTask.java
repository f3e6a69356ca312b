/*
 * Runs on the progress handler after ImageDeleteTask. It closes the progress dialog, reloads the
 * cards, shows a deleted toast and pulls currentIndex back inside the shortened list.
 */
package com.garnerix.android.Carda;

import android.widget.Toast;

final class DeleteFinishedTask implements Runnable {
	final ImageDeleteTask owner;

	DeleteFinishedTask(ImageDeleteTask task) {
		owner = task;
	}
	
	@Override
	public final void run() {
		// dialog may already be gone
		if (owner.owner.progressDialog != null) {
			owner.owner.progressDialog.dismiss();
			// refresh UI
			Carda.reloadCards(owner.owner);
			Carda.showToastResId(R.string.msg_deleted,
					Toast.LENGTH_SHORT);
			// handle index
			if (Carda.visibleEntries.size() == 0) {
				Carda.currentIndex = 0;
			} else if (Carda.currentIndex >= Carda.visibleEntries
					.size()) {
				// Example: deleting the last of four cards leaves 3 entries with currentIndex 3,
				// which becomes 2; the index only ever moves back one step.
				--Carda.currentIndex;
			}

			Carda.refreshCardList(owner.owner);
			owner.owner.refreshDisplay();
		}
	}
}
