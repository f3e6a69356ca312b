package com.garnerix.android.Carda;

import android.util.Log;

import jp.co.cyberagent.AdCallback;

/**
 * Both a failure and an empty ad retry with fallbackType; only a received ad ends the chain.
 */
final class AdCallbackListener implements AdCallback {
    final AdManager _provider;

    AdCallbackListener(AdManager manager) {
        this._provider = manager;
    }

    @Override
    public void didFailToReceiveAdWithError() {
        Log.i("trace", "am_n");

        // リトライ(メインスレッド)
        _provider.activity.runOnUiThread(new AdFailureRetry(this));
    }

    @Override
    public void didReceiveAd() {
        Log.i("trace", "am_o");
    }

    @Override
    public void didReceiveEmptyAd() {
        Log.i("trace", "am_e");

        // リトライ(メインスレッド)
        _provider.activity.runOnUiThread(new AdEmptyRetry(this));
    }

}
