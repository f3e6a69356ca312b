/*
 * Runs on the thread started by ImportStartListener. It prepares the owner, imports bulkFiles, and
 * on IOException logs the error and posts an error toast. It then posts ImportDoneTask.
 */
package com.garnerix.android.Carda;

import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

final class ImportWorker implements Runnable {
	final ImportStartListener owner;

	ImportWorker(ImportStartListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {	
		Log.i("trace", "s importing:");
		Carda.prepareImport(owner.owner);
		try{
			owner.owner.importFiles(owner.owner.bulkFiles);
		}catch(IOException ex){
			// the import stopped: log it and tell the user
			Log.e("trace", "import failed", ex);
			owner.owner.importHandler.post(new Runnable() {
				public void run() {
					Carda.showToastResId(R.string.err_default_io, Toast.LENGTH_LONG);
				}
			});
		}
		// Handler messages run in posting order, so an error toast appears before ImportDoneTask
		// closes the dialog.
		owner.owner.importHandler.post(new ImportDoneTask(this));
	}
}
