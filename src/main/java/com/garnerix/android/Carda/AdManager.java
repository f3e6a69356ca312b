package com.garnerix.android.Carda;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdView;

import java.util.Random;

import jp.co.cyberagent.AdLayout;

/**
 * Fills the ad slot with one ad view. Types: 0 AdMob, 1 InMobi, 2 CyberAgent, 99 the image ad;
 * fallbackType is the type loaded when an ad network fails.
 */
final class AdManager {
	static final int[] TYPES = { 0, 1, 2, 99 };
	final Activity activity;
	final int fallbackType;
	private final LinearLayout layout;

	AdManager(Activity activity, int fallbackType, LinearLayout layout) {
		this.activity = activity;
		this.fallbackType = fallbackType;
		this.layout = layout;
	}

	void loadAdByType(int type) {
		if (type == 1) {
			IMAdView view = new IMAdView(activity);
			view.setIMAdListener(new AdViewListener(this));
			show(view);
			view.loadNewAd();
		} else if (type == 2) {
			AdLayout view = new AdLayout(activity);
			view.setAdCallback(new AdCallbackListener(this));
			show(view);
			view.loadAd();
		} else if (type == 99) {
			showImageAd();
		} else {
			showAdMobBanner();
		}
	}

	/** Each type of TYPES with a weight above 0 in fields 3 to 6 is equally likely. */
	void loadRandomAd(int[] values) {
		loadAdByType(pick(values, true));
	}

	/** The types of TYPES are chosen in proportion to their weights in fields 3 to 6. */
	void loadWeightedAd(int[] values) {
		loadAdByType(pick(values, false));
	}

	private int pick(int[] values, boolean even) {
		int[] weights = new int[TYPES.length];
		int total = 0;
		for (int i = 0; i < TYPES.length; i++) {
			weights[i] = values[3 + i] <= 0 ? 0 : even ? 1 : values[3 + i];
			total += weights[i];
		}
		if (total == 0)
			return fallbackType;
		int r = new Random().nextInt(total);
		int i = 0;
		while (r >= weights[i])
			r -= weights[i++];
		return TYPES[i];
	}

	void showAdMobBanner() {
		AdView view = new AdView(activity, AdSize.BANNER);
		show(view);
		view.loadAd(new AdRequest());
	}

	void showImageAd() {
		ImageView view = new ImageView(activity);
		view.setImageResource(R.drawable.icon);
		show(view);
	}

	private void show(View view) {
		layout.removeAllViews();
		layout.addView(view);
	}
}
