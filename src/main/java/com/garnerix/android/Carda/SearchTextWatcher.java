/*
 * Clears SA's no-tags and no-memo checks after any edit that leaves the query box non-empty. Edits
 * that empty the box leave the checks alone, and the other two callbacks do nothing.
 */
package com.garnerix.android.Carda;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	SearchTextWatcher(SA parent){
		this.parent = parent;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (!"".equals(parent.tagBox.getText().toString())) {
			parent.noTagsCheck.setChecked(false);
			parent.noMemoCheck.setChecked(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	final SA parent;
}
