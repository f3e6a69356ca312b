// Stand-in for the AdMob SDK's class, not the real one: only the members this project calls.
package com.google.ads;

import android.content.Context;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	public static AdSize createAdSize(AdSize size, Context context) {
		return size;
	}
}
