/*
 * Unlinks the contact by clearing host.contactKey and re-enables host.contactsButton, leaving the
 * button's label as it was.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ClearContactsClickListener implements DialogInterface.OnClickListener {

  final EA host;

  ClearContactsClickListener(EA ea) { host = ea; }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
          
      host.contactKey = "";
      host.contactsButton.setEnabled(true);
  }
}
