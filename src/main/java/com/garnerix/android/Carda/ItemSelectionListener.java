/*
 * Keeps host.groupName and host.groupId in step with the group spinner. A selection looks up the
 * id by the shown name in host.groupIdByName. When nothing is selected, the id becomes "0" and the
 * name empty.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {

  final EA host;

  ItemSelectionListener(EA ea) { host = ea; }

  @Override
  public final void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
      
      host.groupName = host.groupSpinner.getSelectedItem().toString();
      host.groupId = (String) host.groupIdByName.get(host.groupName);
  }

  @Override
  public final void onNothingSelected(AdapterView<?> p) {
      
      host.groupId = "0";
      host.groupName = "";
  }
}
