/*
 * Renames the selected group to the text in host.groupNameBox while keeping its id and its place
 * in the spinner. A name used by any group is refused with a toast, and that includes the group's
 * own unchanged name.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

final class EditItemClickListener implements DialogInterface.OnClickListener {

  final EA host;

  EditItemClickListener(EA ea) { host = ea; }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
      
      String gn = Carda.cleanText(host.groupNameBox.getText().toString());
      String groupData = String.valueOf(host.groupId) + "," + gn;
      boolean gnDup = false;
      
      // Index 1 of each id,name entry is the group name that the new text is checked against.
      for (String g: (ArrayList<String>) host.groupNames) {
              
        if (gn.equals(Carda.splitString(g, ",")[1])) { gnDup = true; }
      }
      
      if (gnDup) { Carda.showToastResId(R.string.err_alreadyexisted, Toast.LENGTH_SHORT); return; }
        
      if (!"".equals(gn) && !gn.equals(" ")) {
          
        // The old entry is found by rebuilding its exact id,name string from host.groupId and
        // host.groupName.
        host.groupNames.set(host.groupNames.indexOf(host.groupId.concat(",").concat(host.groupName)), groupData);
        int gi = host.groupAdapter.getPosition(host.groupName);
        // The new name is inserted at the old name's position before the old name is removed, so
        // the spinner's order is kept.
        host.groupAdapter.insert(gn, gi);
        host.groupAdapter.remove(host.groupName);
        host.groupIdByName.put(gn, host.groupId);
        // After the change, the host's current group is read again from the spinner's selection.
        host.groupName = host.groupSpinner.getSelectedItem().toString();
        host.groupId = (String) host.groupIdByName.get(host.groupName);
      }
  }
}
