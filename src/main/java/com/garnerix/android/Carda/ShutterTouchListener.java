/*
 * Drives the shutter icon while the shutter is pressed and starts autofocus on touch-down.
 * Returning false leaves the event unconsumed, so the button's click listener still receives the
 * click.
 */
package com.garnerix.android.Carda;

import android.view.MotionEvent;
import android.view.View;

final class ShutterTouchListener implements View.OnTouchListener {
    final CAV cameraView;

    ShutterTouchListener(CAV cameraView) {
        this.cameraView = cameraView;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // While a capture is running, a new press neither starts autofocus nor changes the
            // icon.
            if (!CAV.capturing) {
                CAV.shutterButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.sht_active));
                this.cameraView.cameraPreview.autoFocus();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && !CAV.capturing) {
            CAV.shutterButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.sht));
        }
        return false;
    }
}
