package com.garnerix.android.Carda;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

final class PageLoader {

  Handler handler;
  Activity activity;
  String config = "";
  
  /**
   * Starting the HttpPostTask thread happens at construction. The Handler binds to the
   * constructing thread's Looper.
   */
  PageLoader(Activity a, String u, LinearLayout p) {
  
    activity = a;
    handler = new Handler();
    Thread loaderThread = new Thread(new HttpPostTask(this, u, p));
    loaderThread.start();
  }
}
