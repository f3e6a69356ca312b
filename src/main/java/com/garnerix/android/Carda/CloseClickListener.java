package com.garnerix.android.Carda;

import android.content.DialogInterface;

/**
 * Dialog button handler whose click runs no code of its own, so pressing it only closes the
 * dialog.
 */
final class CloseClickListener implements DialogInterface.OnClickListener {

  final EA host;

  CloseClickListener(EA ea) { host = ea; }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {}
}
