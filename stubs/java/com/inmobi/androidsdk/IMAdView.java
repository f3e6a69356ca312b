// Stand-in for the InMobi SDK's view, not the real one: a blank banner, 50 dp high, that reports every request as filled.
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

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec),
				resolveSize(Math.round(50 * getResources().getDisplayMetrics().density), heightSpec));
	}
}
