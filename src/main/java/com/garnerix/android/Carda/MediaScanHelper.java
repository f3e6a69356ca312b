/*
 * Starts a media scan of one file path on a new thread; scanPath joins that thread, but the thread
 * only connects, so the scan itself finishes later through MediaScanClient.
 */
package com.garnerix.android.Carda;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MediaScanHelper {

    String path;
    Context context;

    /**
     ※MEDIA_MOUNTED（SDを再マウントせよ！と下位レイヤにお願い）
     */
    protected static void sendMountedBroadcast(Context cont) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(("file://")+ Carda.sdcardRoot ));
        cont.sendBroadcast(intent);
    }

    protected final void scanPath(Context cont, String path) {
        this.context = cont;
        this.path = path;
        Thread mThread = new Thread(new MediaScanTask(this));
        mThread.start();
        try {
            // An interrupt ends the wait early and is dropped.
            mThread.join();
        } catch (InterruptedException e) {}
    }
}
