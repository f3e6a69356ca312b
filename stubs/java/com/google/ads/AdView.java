// Stand-in for the AdMob SDK's banner view, not the real one: a blank banner, 50 dp high; loading does nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec),
				resolveSize(Math.round(50 * getResources().getDisplayMetrics().density), heightSpec));
	}
}
