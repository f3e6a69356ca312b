// Stand-in for the AdMob SDK's banner view, not the real one: a blank view the size its AdSize names; loading does nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size) {
		super(activity);
		this.size = size;
	}

	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(size.getWidth() * density), widthSpec),
				resolveSize(Math.round(size.getHeight() * density), heightSpec));
	}
}
