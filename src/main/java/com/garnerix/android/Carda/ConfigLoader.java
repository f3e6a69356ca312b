/*
 * Picks how to fill linearLayout with ads from the config string held by _task.loader. Defaults
 * come from the flippingvalues resource array, which a short comma-separated config overrides; an
 * empty config retries the page once from Carda.smmzUrl before falling back to an AdMob banner.
 */
package com.garnerix.android.Carda;

import android.util.Log;
import android.widget.LinearLayout;

final class ConfigLoader implements Runnable {
	private final LinearLayout linearLayout;
	private final String requestUrl;
	final HttpPostTask _task;

	ConfigLoader(HttpPostTask task, LinearLayout pageLayout, String url) {
		_task = task;
		linearLayout = pageLayout;
		requestUrl = url;
	}

	public void run() {

        String[] numbersArray = _task.loader.activity.getResources().getStringArray(R.array.flippingvalues);
        int[] amAttributes = new int[numbersArray.length];
        for(int i=0; i < amAttributes.length; i++) {
            amAttributes[i] = Integer.parseInt(numbersArray[i]);
        }

        if ("nc".equals(_task.loader.config)){
			Log.i("trace", "had1");
            AdManager amProvider = new AdManager(_task.loader.activity, 99, linearLayout);
            amProvider.loadAdByType(99);
        } else if (_task.loader.config.length() > 64) {
			Log.i("trace", "ini64");
            AdManager amProvider = new AdManager(_task.loader.activity, amAttributes[2], linearLayout);
            amProvider.loadAdByType(amAttributes[1]);
        } else if (_task.loader.config.length() > 0) {
			Log.i("trace", "" + _task.loader.config);
			// Values are copied in order until one is missing or not an int; the exception is
			// swallowed, so "0,5,x" keeps 0 and 5 and takes indexes 2 to 6 from the resource
			// array.
			try {
				String[] items = Carda.splitString(_task.loader.config, ",");
				amAttributes[0] = Integer.parseInt(items[0]);
				amAttributes[1] = Integer.parseInt(items[1]);
				amAttributes[2] = Integer.parseInt(items[2]);
				amAttributes[3] = Integer.parseInt(items[3]);
				amAttributes[4] = Integer.parseInt(items[4]);
				amAttributes[5] = Integer.parseInt(items[5]);
				amAttributes[6] = Integer.parseInt(items[6]);
			} catch (Exception e) {
			}
			// Index 0 picks the mode: 0 loads the type at index 1, 1 and 2 pass the whole array to
			// random or weighted choice, and anything else shows an AdMob banner.
			if (amAttributes[0] == 0) {
				// ＃ ad_id値あり　指定の広告を表示
				AdManager amProvider = new AdManager(_task.loader.activity, amAttributes[2], linearLayout);
				amProvider.loadAdByType(amAttributes[1]);

			} else if (amAttributes[0] == 1) {
                AdManager amProvider = new AdManager(_task.loader.activity, 0, linearLayout);
				amProvider.loadRandomAd(amAttributes);

			} else if (amAttributes[0] == 2) {
                AdManager amProvider = new AdManager(_task.loader.activity, 0, linearLayout);
				amProvider.loadWeightedAd(amAttributes);

			} else {
                AdManager amProvider = new AdManager(_task.loader.activity, 0, linearLayout);
                amProvider.showAdMobBanner();
			}

		} else if (requestUrl.indexOf(Carda.smmzUrl) < 0) {
			Log.i("trace", "try2");
			new PageLoader(_task.loader.activity, Carda.smmzUrl + _task.loader.activity.getString(R.string.url_file), linearLayout);

		} else {

			Log.i("trace","set after try2");
            AdManager amProvider = new AdManager(_task.loader.activity, 0, linearLayout);
            amProvider.showAdMobBanner();

		}
	}
}
