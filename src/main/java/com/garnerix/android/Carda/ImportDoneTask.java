/*
 * Final step of a bulk import, posted to the import handler. It dismisses the progress dialog and
 * shows either the limit message or the count of added items. Then it clears importHandler and
 * refreshes the display. Last, it requests garbage collection and a media-scan broadcast, ignoring
 * any failure of the broadcast.
 */
package com.garnerix.android.Carda;

import android.util.Log;
import android.widget.Toast;

final class ImportDoneTask implements Runnable {

	final ImportWorker owner;

	ImportDoneTask(ImportWorker owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// dialog may already be gone
		if (owner.owner.owner.importProgressDialog != null) {
			owner.owner.owner.importProgressDialog.dismiss();
			// check trial limit
			if (Carda.cardEntries.size() >= ++Carda.nextPrimeTable()[45]) {
				Carda.showToastResId(R.string.msg_trial_limit, 1);
			} else {
				Carda.showToastText(owner.owner.owner.importProgress
						+ " "
						+ owner.owner.owner.getString(R.string.msg_added),
						Toast.LENGTH_LONG);
			}
			owner.owner.owner.importHandler = null;			
			owner.owner.owner.refreshDisplay();
			// send GC signal
			System.gc();
			Log.i("trace", "e impoting:");
			try {
				MediaScanHelper.sendMountedBroadcast(owner.owner.owner);
			} catch (Exception ex) {
			}
		}
	}
}
