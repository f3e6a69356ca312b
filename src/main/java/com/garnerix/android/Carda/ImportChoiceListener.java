/*
 * Handles the add-card choice list after a card-count check against an entry of
 * Carda.nextPrimeTable(). Item 0 opens the camera. Item 1 starts an image pick with a request code
 * chosen by the crop-to-import setting. Item 2 opens a directory chooser for bulk import.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.util.Log;

final class ImportChoiceListener implements DialogInterface.OnClickListener {
	final Carda owner;

	ImportChoiceListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// check trial limit
		if (Carda.cardEntries.size() >= ++Carda.nextPrimeTable()[45]) {
			Carda.showToastResId(R.string.msg_trial_limit, 1);
		} else if (which == 0) {
			// camera
			owner.openCamera();
		} else if (which == 1) {
			// existing image
			Log.i("trace", "ncrop0");
			if (CF.isCropToImport(Carda.appContext)) {
				Carda.pickImage(2910);
			} else {
				Carda.pickImage(29000);
			}
		} else if (which == 2) {
			// bulk import
			if (owner.folderChooser == null) {
				// The chooser is built once and kept on the owner, so later bulk imports reuse it
				// along with the same DirectoryPickedListener.
				owner.folderChooser = new FileChooser(Carda.activity);
				owner.folderChooser.enableDirectoryMode();
				owner.folderChooser
						.setOnFileSelectedListener(new DirectoryPickedListener(
								this));
			}
			// Browsing starts at sdcardRoot every time, with the select-directory label as the
			// title.
			owner.folderChooser.showDialog(Carda.sdcardRoot,
					owner.getString(R.string.label_selectdir));
		}
	}
}
