/*
 * Confirms a contact pick by adding Carda's current contact to SA's selected list and label, and
 * clears SA's no-contact check.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.view.View;

final class AddSelectionClickListener implements DialogInterface.OnClickListener {
	AddSelectionClickListener(SA parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// A negative index or an id that is already selected adds nothing, and the button is
		// re-enabled either way.
		if (Carda.contactIndex >= 0 && !parent.selectedContactNames.contains(Carda.contactId)){
			parent.selectedContactsLabel.append(Carda.contactName + ", ");
			parent.selectedContactNames.add(Carda.contactId);
			parent.selectedContactsLabel.setVisibility(View.VISIBLE);
			parent.noContactCheck.setChecked(false);
		}
		parent.selectContactButton.setEnabled(true);
	}
	
	final SA parent;
}
