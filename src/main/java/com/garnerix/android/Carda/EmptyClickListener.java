/*
 * Click listener whose body is empty; it stores the owner but never reads it.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	final Carda owner;

	EmptyClickListener(Carda owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
	
}
