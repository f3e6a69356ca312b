// Stand-in for the AdMob SDK's banner view, not the real one: a blank view; loading does nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
