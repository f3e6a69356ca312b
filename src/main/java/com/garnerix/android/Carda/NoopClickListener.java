package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {

  final EA host;

  NoopClickListener(EA ea) { host = ea; }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {}
}
