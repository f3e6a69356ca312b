/*
 * AlertDialog whose onSearchRequested returns false, so the search key starts no search while the
 * dialog is up. The constructor with the byte argument applies Theme_FillBackground.
 */
package com.garnerix.android.Carda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * AlertDialog that ignores the search key
 */
public final class ConfirmDialog extends AlertDialog implements DialogInterface {
	protected ConfirmDialog(Context context) {
		super(context);
	}

	protected ConfirmDialog(Context context, byte style) {
		super(context, R.style.Theme_FillBackground);
	}

	@Override
	public final boolean onSearchRequested() {
		return false;
	}
}
