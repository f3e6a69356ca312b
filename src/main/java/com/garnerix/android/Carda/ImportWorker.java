package com.garnerix.android.Carda;

import android.util.Log;

import java.io.IOException;

final class ImportWorker implements Runnable {
	final ImportStartListener owner;

	ImportWorker(ImportStartListener c0) {
		owner = c0;
	}

	@Override
	public final void run() {	
		Log.i("trace", "s importing:");
		Carda.prepareImport(owner.owner);
		try{
			owner.owner.importFiles(owner.owner.bulkFiles);
		}catch(IOException ex){
			// handle silently
		}
		owner.owner.importHandler.post(new ImportDoneTask(this));
	}
}
