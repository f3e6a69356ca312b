// Stand-in for the InMobi SDK's view, not the real one: a blank view that reports every request as filled.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.view.View;

public class IMAdView extends View {
	private IMAdListener listener;

	public IMAdView(Activity activity) {
		super(activity);
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	public void loadNewAd() {
		listener.onAdRequestCompleted(this);
	}
}
