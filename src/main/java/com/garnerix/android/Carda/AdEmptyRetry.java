/*
 * Reloads the AdManager's fallbackType ad; AdCallbackListener posts it to the UI thread after an
 * empty ad.
 */
package com.garnerix.android.Carda;

final class AdEmptyRetry implements Runnable {
	final AdCallbackListener _listener;

	AdEmptyRetry(AdCallbackListener listener) {
		this._listener = listener;
	}

	public void run() {
		_listener._provider.loadAdByType(_listener._provider.fallbackType);
	}
}
