// Stand-in for the AdMob SDK's class, not the real one: only the members this project calls.
package com.google.ads;

import android.content.Context;

public class AdRequest {

	public boolean isTestDevice(Context context) {
		return false;
	}
}
