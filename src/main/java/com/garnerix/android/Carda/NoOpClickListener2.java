package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
	NoOpClickListener2(TV parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		
	}
	
	final TV parent;
}
