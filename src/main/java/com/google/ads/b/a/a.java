/*
 * Settings object whose setters return this, so calls can be chained. It holds a boolean flag that
 * starts false and a map of extras that starts empty; the map setter rejects null.
 */
package com.google.ads.b.a;

import com.google.ads.request.h;

import java.util.HashMap;
import java.util.Map;

public class a implements h {

	private boolean a = false;
	private boolean b = false;
	private Map c = new HashMap();

	public final a a(Map c) {
		if (c == null) {
			throw new IllegalArgumentException("Argument 'extras' may not be null");
		}
		this.c = c;
		return this;
	}

	public final a a(boolean value) {
		this.a = value;
		return this;
	}

	public final boolean a() {
		return this.a;
	}

	public final Map b() {
		return this.c;
	}

}
