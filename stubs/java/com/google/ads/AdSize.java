// Stand-in for the AdMob SDK's class, not the real one: only the members this project calls, and the banner's size.
package com.google.ads;

import android.content.Context;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdSize createAdSize(AdSize size, Context context) {
		return size;
	}

	/** In dp. */
	public int getWidth() {
		return width;
	}

	/** In dp. */
	public int getHeight() {
		return height;
	}
}
