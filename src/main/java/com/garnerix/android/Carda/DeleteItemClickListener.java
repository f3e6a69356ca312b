/*
 * Deletes the selected group. Its id,name entry in host.groupNames is replaced by the id with an
 * empty name rather than removed, and the name leaves the map and the spinner. SaveEntryTask drops
 * empty-named entries when it saves.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class DeleteItemClickListener implements DialogInterface.OnClickListener {

  final EA host;

  DeleteItemClickListener(EA ea) { host = ea; }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
          
      host.groupNameBox.setText("");
      host.groupNames.set(host.groupNames.indexOf(host.groupId.concat(",").concat(host.groupName)), String.valueOf(host.groupId) + ",");
      host.groupIdByName.remove(host.groupName);
      host.groupAdapter.remove(host.groupName);
      // Selection returns to the first item of the spinner.
      host.groupSpinner.setSelection(0, true);
  }
}
