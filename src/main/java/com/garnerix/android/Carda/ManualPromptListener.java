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
		final CardaAlertBuilder abuild = new CardaAlertBuilder(owner);
		abuild.messageFromRes(R.string.msg_showmanual);
		abuild.positiveButtonRes(R.string.ui_yes,
				new OpenManualListener(this));
		abuild.negativeButtonRes(R.string.ui_later,
				new LaterManualListener(this));
		abuild.setCancelableFlag(true);
		abuild.getDialog().show();
		owner.manualHint.setVisibility(View.VISIBLE);
		owner.loadNotes(Carda.currentIndex);
		return;
	}
}
