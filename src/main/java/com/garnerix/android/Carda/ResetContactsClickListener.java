/*
 * Unlinks the contact by clearing host.contactKey and sets the contacts button's label back to the
 * associate text, leaving the button enabled or disabled as it was.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ResetContactsClickListener implements DialogInterface.OnClickListener {

  final EA host;

  ResetContactsClickListener(EA ea) { host = ea; }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
          
      host.contactKey = "";
      host.contactsButton.setText(R.string.ui_assocwithcontacts);
  }
}
