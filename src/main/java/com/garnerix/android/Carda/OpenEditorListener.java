/*
 * Dialog button listener that has its Carda owner open the editor, whichever button was pressed.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class OpenEditorListener implements DialogInterface.OnClickListener {

	final Carda owner;

	OpenEditorListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.openEditor();
	}
}
