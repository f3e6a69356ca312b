/*
 * Once connected, asks the scanner to scan the helper's path as a JPEG and Carda.imgDir as a
 * directory, and disconnects and drops the connection when the scan of the helper's path
 * completes; the directory result is ignored.
 */
package com.garnerix.android.Carda;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScanTask _task;

    MediaScanClient(MediaScanTask task) {
        this._task = task;
    }

    @Override
    public void onMediaScannerConnected() {
        _task.connection.scanFile(_task._helper.path, "image/jpeg");
        _task.connection.scanFile(Carda.imgDir, "text/directory");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(_task._helper.path.toString())) {
            _task.connection.disconnect();
            _task.connection = null;
        }
    }
}
