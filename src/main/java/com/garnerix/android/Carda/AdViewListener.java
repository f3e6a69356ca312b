/*
 * Receives InMobi ad view events for an AdManager: each event except onLeaveApplication is logged
 * under the "trace" tag, and only a failed request does more, asking the manager to load its
 * fallbackType ad. Unlike AdCallbackListener, that retry is not posted with runOnUiThread but runs
 * directly on the thread that delivers the callback.
 */
package com.garnerix.android.Carda;

import android.util.Log;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest.ErrorCode;
import com.inmobi.androidsdk.IMAdView;

final class AdViewListener implements IMAdListener {
    final AdManager _provider;

    AdViewListener(AdManager manager) {
        this._provider = manager;
    }

    @Override
    public void onAdRequestCompleted(IMAdView im) {
        Log.i("trace", "incomp");
    }

    @Override
    public void onAdRequestFailed(IMAdView im, ErrorCode errCode) {
        Log.i("trace", "inng" + errCode);
        // A failed request loads the ad type held in fallbackType, so the slot gets another
        // attempt.
        _provider.loadAdByType(_provider.fallbackType);
    }

    @Override
    public void onShowAdScreen(IMAdView im) {
        Log.i("trace", "inok");
    }

    @Override
    public void onDismissAdScreen(IMAdView im) {
        Log.i("trace", "indis");
    }

    @Override
    public void onLeaveApplication(IMAdView im) {

    }
}
