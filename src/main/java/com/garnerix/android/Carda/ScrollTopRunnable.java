/*
 * Scrolls the ScrollView given at construction back to position 0,0 whenever it is run.
 */
package com.garnerix.android.Carda;

import android.widget.ScrollView;

final class ScrollTopRunnable implements Runnable {

  final EA host;
  private final ScrollView scrollView;

  ScrollTopRunnable(EA ea, ScrollView sv) { host = ea; scrollView = sv; }

  @Override
  public final void run() { scrollView.scrollTo(0, 0); }
}
