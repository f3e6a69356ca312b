/*
 * On confirmation, shows a spinner on TV, stored in TV.progressDialog, and starts
 * SelectedCardsDeleteTask on a new thread.
 */
package com.garnerix.android.Carda;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ShowProgressClickListener implements DialogInterface.OnClickListener {
	ShowProgressClickListener(TV parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		parent.progressDialog = new ProgressDialog(parent);
		parent.progressDialog.setMessage(parent.getString(R.string.msg_processing));
		parent.progressDialog.setIndeterminate(true);
		parent.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back presses cannot close this dialog.
		parent.progressDialog.setCancelable(false);
		parent.progressDialog.show();
		// The task is given this listener, whose parent field leads back to TV.
		Thread thread = new Thread(new SelectedCardsDeleteTask(this));
		thread.start();
	}
	
	final TV parent;
}
