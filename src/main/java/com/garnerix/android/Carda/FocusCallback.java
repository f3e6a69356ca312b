/*
 * Receives the autofocus result that comes before taking a picture. On success it hands control to
 * CSV.takePicture; on failure it ends the capture attempt.
 */
package com.garnerix.android.Carda;

import android.hardware.Camera;
import android.widget.Toast;

final class FocusCallback implements Camera.AutoFocusCallback {
    final CSV cameraSurface;

    FocusCallback(CSV cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            this.cameraSurface.takePicture();
            return;
        }
        // Clearing CAV.capturing lets the shutter be used again. The idle icon replaces the
        // capturing icon set by CaptureClickListener.
        CAV.capturing=false;
        CAV.shutterButton.setImageDrawable(this.cameraSurface.context.getResources().getDrawable(R.drawable.sht));
        Carda.showToastResId(R.string.msg_cannot_focus, Toast.LENGTH_LONG);

    }
}
