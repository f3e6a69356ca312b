/*
 * Starts a new thread from its constructor that runs HttpPostTask with this loader, the url and
 * the layout. The Handler is created before the thread starts, so it already exists when the task
 * runs and is bound to the looper of the constructing thread.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

final class PageLoader {

  Handler handler;
  Activity activity;
  String config = "";
  
  PageLoader(Activity activity, String url, LinearLayout layout) {
  
    this.activity = activity;
    handler = new Handler();
    Thread loaderThread = new Thread(new HttpPostTask(this, url, layout));
    loaderThread.start();
  }
}
