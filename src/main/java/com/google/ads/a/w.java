/*
 * Pairs a replaceable AdSize with a boolean fixed at construction. The shared constant has no size
 * and the flag true, while both factories build a size with the flag false.
 */
package com.google.ads.a;

import android.content.Context;

import com.google.ads.AdSize;

public final class w {
	
	public static final w a = new w(null, true);
	private final boolean c;
	private AdSize b;

	private w(AdSize b, boolean c) {
		this.b = b;
		this.c = c;
	}

	public static w a(AdSize size) {
		return new w(AdSize.createAdSize(size,null), false);
	}

	public static w a(AdSize size, Context context) {
		return new w(AdSize.createAdSize(size, context), false);
	}

	public final boolean a() {
		return this.c;
	}

	public final AdSize b() {
		return this.b;
	}
	
	public final void b(AdSize b) {
		this.b = b;
	}
}
