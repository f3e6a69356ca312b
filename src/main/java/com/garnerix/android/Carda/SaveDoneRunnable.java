/*
 * Finishes a save after SaveEntryTask posts it through host.handler. When the host has a progress
 * dialog, it dismisses that dialog, shows the edited toast, finishes the host and requests garbage
 * collection; otherwise it does nothing.
 */
package com.garnerix.android.Carda;

import android.widget.Toast;

final class SaveDoneRunnable implements Runnable {

  final SaveEntryTask task;

  SaveDoneRunnable(SaveEntryTask t) { task = t; }

  @Override
  public final void run() {
      
      if (task.host.progressDialog != null) {
          
        task.host.progressDialog.dismiss();
        Carda.showToastResId(R.string.msg_edited, Toast.LENGTH_SHORT);
        task.host.finish();
        System.gc();
      }
  }
}
