/*
 * On click, it resets the owner's view and menus and shows a cancelable yes/later prompt for the
 * manual. It then makes the manual hint visible and reloads the notes for the current card.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.view.View;

final class ManualPromptListener implements DialogInterface.OnClickListener {

	final Carda owner;

	ManualPromptListener(Carda owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Carda.resetView(owner);
		Carda.resetMenus(owner);
		// ask whether to open the manual
		final CardaAlertBuilder builder = new CardaAlertBuilder(owner);
		builder.messageFromRes(R.string.msg_showmanual);
		builder.positiveButtonRes(R.string.ui_yes,
				new OpenManualListener(this));
		builder.negativeButtonRes(R.string.ui_later,
				new LaterManualListener(this));
		builder.setCancelableFlag(true);
		// show() does not block, so the hint and notes update at once while the prompt is still
		// open.
		builder.getDialog().show();
		owner.manualHint.setVisibility(View.VISIBLE);
		owner.loadNotes(Carda.currentIndex);
		return;
	}
}
