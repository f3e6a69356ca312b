package com.garnerix.android.Carda;

import android.view.MotionEvent;
import android.view.View;

final class ShutterTouchListener implements View.OnTouchListener {
    final CameraActivity cameraView;

    ShutterTouchListener(CameraActivity cameraView) {
        this.cameraView = cameraView;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            if (!CameraActivity.torchOn) {
                CameraActivity.shutterButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.sht_active));
                this.cameraView.cameraPreview.autoFocus();
            }
        } else if (event.getAction() == 1 && !CameraActivity.torchOn) {
            CameraActivity.shutterButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.sht));
        }
        return false;
    }
}
