/*
 * Keeps a request and a flag, and records whether the request treats this device as a test device.
 * A null context counts as true.
 */
package com.google.ads.b;

import android.content.Context;

import com.google.ads.AdRequest;

public final class a_2 {
	
	private AdRequest a;
	private boolean c;
	private boolean b;
	
	public a_2(AdRequest a, Context context, boolean c) {
		this.a = a;
		this.c = c;
		if (context==null) {
			this.b = true;
		} else {
			this.b = a.isTestDevice(context);
		}
	}
}
