/*
 * Starts a bulk import on confirmation. It closes the confirmation dialog and shows a
 * non-cancelable horizontal progress dialog sized to bulkFiles. Then it creates importHandler and
 * starts ImportWorker on a new thread.
 */
package com.garnerix.android.Carda;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

final class ImportStartListener implements DialogInterface.OnClickListener {
	
	final Carda owner;
	
	ImportStartListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (owner.bulkImportDialog != null) {
			owner.bulkImportDialog.dismiss();
		}

		owner.importProgressDialog = new ProgressDialog(owner);
		owner.importProgressDialog.setMessage(owner.getString(R.string.msg_processing));
		owner.importProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum is bulkFiles.length, so an empty array gives a bar with a maximum of 0.
		owner.importProgressDialog.setMax(owner.bulkFiles.length);
		owner.importProgressDialog.incrementProgressBy(0);
		owner.importProgressDialog.setCancelable(false);
		owner.importProgressDialog.show();

		// start import
		owner.importHandler = new Handler();
		// The Handler is created just before this on the clicking thread, so it is already set
		// when the worker posts, and those posts run back on that thread.
		new Thread(new ImportWorker(this)).start();
	}
}
