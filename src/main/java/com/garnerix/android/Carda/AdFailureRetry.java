/*
 * Reloads the AdManager's fallbackType ad; AdCallbackListener posts it to the UI thread after a
 * failed request.
 */
package com.garnerix.android.Carda;

final class AdFailureRetry implements Runnable {
	final AdCallbackListener _listener;

	AdFailureRetry(AdCallbackListener listener) {
		this._listener = listener;
	}

	public void run() {
		_listener._provider.loadAdByType(_listener._provider.fallbackType);
	}
}
