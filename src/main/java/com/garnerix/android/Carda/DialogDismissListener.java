package com.garnerix.android.Carda;

import android.content.DialogInterface;

/**
 * Re-enables host.contactsButton each time the dialog it is attached to is dismissed, whichever
 * way it was closed.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

  final EA host;

  DialogDismissListener(EA ea) { host = ea; }

  @Override
  public final void onDismiss(DialogInterface dialog) {  host.contactsButton.setEnabled(true); }
}
