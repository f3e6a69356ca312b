/*
 * A long press sets the shared Carda.editMode to true before opening the editor, whereas the menu
 * Edit button clears it first.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.view.View.OnLongClickListener;

/**
 * Long press opens the editor
 */
final class EditModeLongClickListener implements OnLongClickListener {
	final Carda activity;

	EditModeLongClickListener(Carda activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		Carda.editMode = true;
		activity.openEditor();
		return false;
	}
}
