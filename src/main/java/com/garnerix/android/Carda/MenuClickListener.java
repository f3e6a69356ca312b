/*
 * Dispatches the main menu buttons by view id: add, edit, search, contacts, share, info, settings
 * and exit. Adding first checks the card count against a limit. It then turns the current page to
 * its front side and takes the route named by CF.getAddingCardWay: camera, gallery pick, or the
 * add-card dialog.
 */
package com.garnerix.android.Carda;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class MenuClickListener implements OnClickListener {
	final Carda activity;

	MenuClickListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// Add button
			case R.id.menuAdd:
				int nextRand;
				// Reset on every add attempt, including attempts refused by the limit.
				Carda.pendingTimestamp = 0L;
				final String addingWay = CF.getAddingCardWay(activity);
				// The table entry is incremented in place and the new value is the limit; for
				// example, if it held 5 and 6 cards exist, nextRand becomes 6 and 6 >= 6 refuses
				// the add.
				nextRand = ++Carda.nextPrimeTable()[45];
				if (Carda.cardEntries.size() >= nextRand) {
					Carda.showToastResId(R.string.msg_trial_limit, Toast.LENGTH_LONG);
				} else {
					// The current page shows its front view and hides its back view before any
					// capture route starts.
					Carda.frontSide = true;
					Carda.frontViews[Carda.pageIndex].setVisibility(View.VISIBLE);
					Carda.backViews[Carda.pageIndex].setVisibility(View.GONE);
					if ("camera".equals(addingWay)) {
						activity.openCamera();
					} else if ("gallery".equals(addingWay)) {
						Log.i("trace", "ncrop6");
						if (CF.isCropToImport(Carda.appContext)) {
							Carda.pickImage(2910);
						} else {
							Carda.pickImage(29000);
						}
					} else {
						// Any other adding way, including null, falls back to the add-card dialog.
						activity.addCardDialog.show();
					}
				}
				break;
			// Edit button
			case R.id.menuEdit:
				// Edit from the menu clears editMode, unlike the long-press path that sets it.
				Carda.editMode = false;
				activity.openEditor();
				break;
			// Search button
			case R.id.menuSearch:
				activity.openSearch();
				break;
			// Contact button
			case R.id.menuContact:
				activity.openContacts();
				break;
			// Send button
			case R.id.menuSend:
				activity.shareCard();
				break;
			// Misc button
			case R.id.menuMisc:
				activity.openInfo();
				break;
			// Configure button
			case R.id.menuConfig:
				// A failure to start CF is ignored, and the click then does nothing.
				try {
					// Open settings
					Intent prefs = new Intent(activity, CF.class);
					prefs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(prefs);
				} catch (Exception e) {
				}
				break;
			// Exit button
			case R.id.menuExit:
				// The process is ended only while Carda.exitDialogShown is false; otherwise the
				// click has no effect here.
				if (!Carda.exitDialogShown) {
					System.exit(0);
				}
				break;
			default:
				break;
		}
	}
}
