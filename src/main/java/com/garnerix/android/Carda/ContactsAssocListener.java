/*
 * Links the chosen contact to the card being edited and merges that contact's details into the
 * host's boxes. Through ContactPicker it reads the display name, organizations and nicknames,
 * note, postal address and phonetic name. For each box, the current text is split into parts and
 * the contact's parts are appended. A LinkedHashSet then removes repeats before the parts are
 * joined back into the box.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.LinkedHashSet;

final class ContactsAssocListener implements DialogInterface.OnClickListener {

  final EA host;

  ContactsAssocListener(EA ea) { host = ea; }

  /**
   * Links the contact in Carda.contactId and merges its details into the tag, memo and phonetic
   * boxes. Existing content stays first and repeats are dropped. A negative contactIndex changes
   * nothing except re-enabling the button.
   */
  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    
      if (Carda.contactIndex >= 0) {
              
        // contactKey is the value SaveEntryTask writes as the third field of the card record.
        host.contactKey = Carda.contactId;
        String name = ContactPicker.getDisplayName(host, host.contactKey);
        // The button then shows the de-associate text followed by the contact's name in brackets.
        host.contactsButton.setText(host.getString(R.string.ui_deassocwithcontacts) + " [" + name + "]");
        
        ArrayList afterTag = new ArrayList();
        String[] origTags = Carda.splitString(host.tagBox.getText().toString(), " ");
        
        // Empty pieces, such as those left by repeated spaces, are skipped so they do not become
        // blank tags.
        for (int t = 0, e = origTags.length; t < e; t++) {
            
          if (!"".equals(origTags[t]) && origTags[t] != null) { afterTag.add(origTags[t]); }
        }
        
        ArrayList organizationsAndNicknames = ContactPicker.getOrganizationsAndNicknames(host, host.contactKey);
        
        // The display name goes first among the contact's terms, ahead of its organizations and
        // nicknames.
        if (!"".equals(name)) { organizationsAndNicknames.add(0, name); }
        if (organizationsAndNicknames.size() > 0) { afterTag.addAll(organizationsAndNicknames); }
        
        // Spaces are removed inside every tag, so a term such as Ann Lee becomes the single tag
        // AnnLee.
        for (int t = 0, e = afterTag.size(); t < e; t++) { afterTag.set(t, ((String)afterTag.get(t)).replaceAll(" ", "")); }
        
        // A LinkedHashSet keeps the first position of each tag and drops later repeats; the tags
        // work AnnLee plus a contact term work give work AnnLee.
        LinkedHashSet lhs = new LinkedHashSet();
        lhs.addAll(afterTag);
        
        String newTagStr = Carda.joinStrings(lhs.toArray(), " ");
        host.tagBox.setText(newTagStr);

        ArrayList afterMemo = new ArrayList();
        // The memo is merged line by line rather than word by word, with the note's lines added
        // before the address lines.
        String[] origMemos = Carda.splitString(host.memoBox.getText().toString(), Carda.lineSeparator);
        
        for (int m = 0, e = origMemos.length; m < e; m++) {
            
          if (!"".equals(origMemos[m]) && origMemos[m] != null) { afterMemo.add(origMemos[m]); }
        }
        
        String memoStr = ContactPicker.getNote(host, host.contactKey);
        String addrStr = ContactPicker.getPostalAddress(host, host.contactKey);
        
        if (!"".equals(memoStr)) {
          
          String[] strSplit = Carda.splitString(memoStr, Carda.lineSeparator);
          
          for (String s: strSplit) { afterMemo.add(s); }
        }
        
        if (!"".equals(addrStr)) {
          
          String[] addrSplit = Carda.splitString(addrStr, Carda.lineSeparator);

          for (String a: addrSplit) { afterMemo.add(a); }
        }
        
        lhs = new LinkedHashSet();
        lhs.addAll(afterMemo);
        
        // newTagStr is reused here for the memo text, which is joined back with
        // Carda.lineSeparator.
        newTagStr = Carda.joinStrings(lhs.toArray(), Carda.lineSeparator);
        host.memoBox.setText(newTagStr);
        
        ArrayList afterPhonetic = new ArrayList();
        String[] origPhonetic = Carda.splitString(host.phoneticBox.getText().toString(), " ");
        
        for (int p = 0, e = origPhonetic.length; p < e; p++) {
            
          if (!"".equals(origPhonetic[p]) && origPhonetic[p] != null) { afterPhonetic.add(origPhonetic[p]); }
        }
        
        // The phonetic name is split on spaces and its non-empty parts are appended after the
        // existing ones.
        String[] phoneticNames = Carda.splitString(ContactPicker.getPhoneticName(host, host.contactKey), " ");
        
        for (int p = 0, e = phoneticNames.length; p < e; p++) {
            
          if (!"".equals(phoneticNames[p]) && phoneticNames[p] != null) { afterPhonetic.add(phoneticNames[p]); }
        }
        
        lhs = new LinkedHashSet();
        lhs.addAll(afterPhonetic);
        
        newTagStr = Carda.joinStrings(lhs.toArray(), " ");
        host.phoneticBox.setText(newTagStr);
      }
      
      // This runs whether or not a contact was chosen.
      host.contactsButton.setEnabled(true);
  }
}
