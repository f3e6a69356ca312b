/*
 * On a long press while previewView is shown, sets Carda.longPressed and opens the editor;
 * otherwise does nothing.
 */
package com.garnerix.android.Carda;

import android.view.View;

final class LongPressToggleListener implements View.OnLongClickListener {

	final Carda carda;

	LongPressToggleListener(Carda mainActivity) {
		carda = mainActivity;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (Carda.previewView.isShown() == true) {
			Carda.longPressed = true;
			carda.openEditor();
		}
		return false;
	}
}
