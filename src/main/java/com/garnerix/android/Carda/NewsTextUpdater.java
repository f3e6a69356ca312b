/*
 * Shows the fetched news in the view: "ng" and any result over 100 characters clear it, the latter
 * also logged, and anything else is rendered as HTML.
 */
package com.garnerix.android.Carda;

import android.text.Html;
import android.util.Log;

final class NewsTextUpdater implements Runnable {
	final NewsRequestTask _task;

	NewsTextUpdater(NewsRequestTask task) {
		this._task = task;
	}

	public void run() {
		if ("ng".equals(_task._holder.result)) {
			_task._holder.view.setText("");
		} else if (_task._holder.result.length() > 100) {
			Log.i("trace",_task._holder.result);
			_task._holder.view.setText("");
		} else {
			_task._holder.view.setText(Html.fromHtml(_task._holder.result));
		}
	}
}
