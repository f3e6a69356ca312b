/*
 * Handles a tap on a row of the contact dialog: stores the row index in Carda.contactIndex and the
 * picker's selected, and copies that entry's name and id into Carda's static fields.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ContactChoiceListener implements DialogInterface.OnClickListener {
    final ContactPicker _picker;
    ContactChoiceListener(ContactPicker picker){
        _picker = picker;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Carda.contactIndex = which;
        _picker.selected = Carda.contactIndex;
        Carda.contactId = ((StringPair)_picker.entries.get(which)).getSecond();
        Carda.contactName = ((StringPair)_picker.entries.get(which)).getFirst();
    }
}
