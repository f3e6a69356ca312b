/*
 * Handler that hides the owner's controls once a delay passes without the timer being restarted.
 */
package com.garnerix.android.Carda;

import android.os.Handler;
import android.os.Message;

final class DelayedHandler extends Handler {

	final Carda owner;

	DelayedHandler(Carda owner) {
		this.owner = owner;
	}

	public final void restartTimer(long delay) {
		// Pending what=0 messages are dropped first, so repeated restarts leave only the newest
		// deadline.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), delay);
	}

	@Override
	public final void handleMessage(Message msg) {
		Carda.hideControls(owner);
	}
}
