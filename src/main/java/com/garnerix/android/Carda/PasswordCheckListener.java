/*
 * Checks the entered password on click. The activity finishes on an empty entry, on any exception
 * while reading, or when Carda.md5Hash of the entry differs from the first line of the lock list.
 * On a match, search is unlocked and opened only when search-on-boot is enabled and
 * passwordVerified is still false.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;

final class PasswordCheckListener implements DialogInterface.OnClickListener {
	final Carda owner;

	PasswordCheckListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String phrase = owner.passwordField.getText().toString();
		if ("".equals(phrase)) {
			Log.i("tesr", "n3");
			owner.finish();
			return;
		}
		try {
			ArrayList<String> lockLines = FileLoader.readLines(Carda.lockPath);
			// An empty lock list makes get(0) throw, which lands in the catch and finishes the
			// activity.
			String master = lockLines.get(0);
			if (master.equals(Carda.md5Hash(phrase))) {
				// password verified
				if (CF.isSearchOnBoot(owner)
						&& !owner.passwordVerified) {
					// start search activity
					Carda.unlockSearch(owner);
					owner.openSearch();
				}

			} else {
				// password failed, exit app
				Log.i("tesr", "n1");
				owner.finish();
			}
		} catch (Exception ex) {
			// password failed, exit app
			Log.i("tesr", "n2" + ex.toString());
			owner.finish();
		}
	}
}
