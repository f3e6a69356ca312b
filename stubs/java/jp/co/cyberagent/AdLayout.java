// Stand-in for the CyberAgent ad SDK's view, not the real one: a blank view that reports every request as received.
package jp.co.cyberagent;

import android.app.Activity;
import android.view.View;

public class AdLayout extends View {
	private AdCallback callback;

	public AdLayout(Activity activity) {
		super(activity);
	}

	public void setAdCallback(AdCallback callback) {
		this.callback = callback;
	}

	public void loadAd() {
		callback.didReceiveAd();
	}
}
