/*
 * Forwards a click on its view to confirmDelete on the parent it was built with.
 */
package com.garnerix.android.Carda;

import android.view.View;

final class DeleteButtonListener implements View.OnClickListener {
	DeleteButtonListener(TV parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View view) {
		parent.confirmDelete();
	}
	
	final TV parent;
}
