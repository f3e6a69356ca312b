/*
 * Adds a group when the dialog's confirm button is pressed. It takes the cleaned text from
 * host.groupNameBox and refuses it with a toast if any existing group already has that name.
 * Otherwise it gives the group a new id from the current time and adds it to the host's group
 * list, name-to-id map and spinner, then selects it.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

final class AddItemClickListener implements DialogInterface.OnClickListener {

  final EA host;

  AddItemClickListener(EA ea) { host = ea; }

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
      
      String gn = Carda.cleanText(host.groupNameBox.getText().toString());
      boolean gnDup = false;
      
      for (String g: (ArrayList<String>) host.groupNames) {
              
        // Each groupNames entry is built as id,name, so index 1 of the split is the name; a match
        // with any entry sets the flag.
        if (gn.equals(Carda.splitString(g, ",")[1])) { gnDup = true; }
      }
      
      if (gnDup) { Carda.showToastResId(R.string.err_alreadyexisted, Toast.LENGTH_SHORT); return; }
      
      if (!"".equals(gn) && !gn.equals(" ")) {
      
        // The id is the current time in milliseconds; an id of 1234 and the name Work give the
        // entry 1234,Work.
        long createdDateLong = new Date().getTime();
        host.groupId = String.valueOf(createdDateLong);
        String groupData = String.valueOf(createdDateLong) + "," + gn;
          
        host.groupIdByName.put(gn, host.groupId);
        host.groupNames.add(groupData);
        host.groupAdapter.add(gn);
        host.groupSpinner.setAdapter(host.groupAdapter);
        // The new name was appended last, so getCount() - 1 selects it.
        host.groupSpinner.setSelection(host.groupAdapter.getCount() - 1, true);
      }
  }
}
