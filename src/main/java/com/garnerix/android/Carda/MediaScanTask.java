/*
 * Creates the MediaScannerConnection on the worker thread and stores it where MediaScanClient
 * reads it to scan and later to disconnect.
 */
package com.garnerix.android.Carda;

import android.media.MediaScannerConnection;

final class MediaScanTask implements Runnable {
    final MediaScanHelper _helper;
    MediaScannerConnection connection;

    MediaScanTask(MediaScanHelper helper) {
        this._helper = helper;
    }

    public void run() {
        this.connection = new MediaScannerConnection(_helper.context, new MediaScanClient(this));
        this.connection.connect();
    }
}
