package com.garnerix.android.Carda;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	ResetClickListener(TV parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View view) {
		parent.confirmDelete();
	}
	
	final TV parent;
}
