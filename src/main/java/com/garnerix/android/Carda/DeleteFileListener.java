/*
 * Click handler that deletes the owner activity's userFile and then finishes the activity, whether
 * or not the delete throws.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class DeleteFileListener implements DialogInterface.OnClickListener {

	final Carda owner;

	DeleteFileListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// delete file
		try {
			owner.userFile.delete();
		} catch (Exception ex) {
			owner.finish();
		}
		owner.finish();
	}
}
