/*
 * Holds the state of one news request; the constructor must run on a thread with a Looper, since
 * it creates the Handler that NewsRequestTask posts NewsTextUpdater back through.
 */
package com.garnerix.android.Carda;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

final class NewsFetcher{
	Context context;
	String result = "";
	String vendor = "";				/** post vendor */
	Handler handler;
	TextView view;

	NewsFetcher(Context context, String vendor, TextView view) {
		this.context = context;
		this.vendor = vendor;
		this.view = view;
		this.handler = new Handler();
		Thread thread = new Thread(new NewsRequestTask(this));
		thread.start();
	}
}
