// Stand-in for the CyberAgent ad SDK's view, not the real one: a blank banner, 50 dp high, that reports every request as received.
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

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec),
				resolveSize(Math.round(50 * getResources().getDisplayMetrics().density), heightSpec));
	}
}
