package com.garnerix.android.Carda;

import android.hardware.Camera;
import android.view.View;

final class FlashClickListener implements View.OnClickListener {
    final CameraActivity cameraView;

    FlashClickListener(CameraActivity cameraView) {
        this.cameraView = cameraView;
    }

    public final void onClick(View v) {
        if (CameraActivity.paused) {
            try {
                this.cameraView.setFlashlightMethod.invoke(this.cameraView.hardwareService, new Object[]{Boolean.valueOf(false)});
                CameraActivity.paused = false;
                CameraActivity.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls));
            } catch (Exception e) {
            }
            try {
                this.cameraView.flashLightOffMethod.invoke(this.cameraView.flashLightClass.newInstance(), new Object[0]);
                CameraActivity.paused = false;
                CameraActivity.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls));
            } catch (Exception e2) {
            }
            this.cameraView.cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            return;
        }
        try {
            this.cameraView.setFlashlightMethod.invoke(this.cameraView.hardwareService, new Object[]{Boolean.valueOf(true)});
            CameraActivity.paused = true;
            CameraActivity.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls_active));
        } catch (Exception e3) {
        }
        try {
            this.cameraView.setFlashLightOnMethod.invoke(this.cameraView.flashLightClass.newInstance(), new Object[]{Integer.valueOf(1)});
            CameraActivity.paused = true;
            CameraActivity.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls_active));
        } catch (Exception e4) {
        }
        this.cameraView.cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
    }
}
