/*
 * Toggles the flash or torch between on and off. It tries three mechanisms in turn: a reflective
 * call on hardwareService, a reflective call on an instance of flashLightClass, and finally
 * cameraPreview.setFlashMode. The static CAV.flashOn flag and the CAV.flashButton icon follow the
 * result.
 */
package com.garnerix.android.Carda;

import android.hardware.Camera;
import android.view.View;

final class FlashClickListener implements View.OnClickListener {
    final CAV cameraView;

    FlashClickListener(CAV cameraView) {
        this.cameraView = cameraView;
    }

    public final void onClick(View v) {
        // The current state comes from the shared CAV.flashOn flag, not from the hardware. If the
        // flag and the real flash disagree, one click is needed to bring them back in step.
        if (CAV.flashOn) {
            // Each reflective attempt has an empty catch block. A missing method or a failed call
            // therefore falls through to the next mechanism without stopping the toggle.
            try {
                this.cameraView.setFlashlightMethod.invoke(this.cameraView.hardwareService, new Object[]{Boolean.valueOf(false)});
                CAV.flashOn = false;
                CAV.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls));
            } catch (Exception e) {
            }
            try {
                this.cameraView.flashLightOffMethod.invoke(this.cameraView.flashLightClass.newInstance(), new Object[0]);
                CAV.flashOn = false;
                CAV.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls));
            } catch (Exception e2) {
            }
            // The preview flash mode is always set last, whatever the reflective calls did. The
            // flag and icon are then set again, so they end up off even if both attempts above
            // threw.
            this.cameraView.cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            CAV.flashOn = false;
            CAV.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls));
            return;
        }
        try {
            this.cameraView.setFlashlightMethod.invoke(this.cameraView.hardwareService, new Object[]{Boolean.valueOf(true)});
            CAV.flashOn = true;
            CAV.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls_active));
        } catch (Exception e3) {
        }
        try {
            // This call passes Integer 1 as its only argument, while the turn-off path uses
            // flashLightOffMethod with no arguments.
            this.cameraView.setFlashLightOnMethod.invoke(this.cameraView.flashLightClass.newInstance(), new Object[]{Integer.valueOf(1)});
            CAV.flashOn = true;
            CAV.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls_active));
        } catch (Exception e4) {
        }
        // As in the off branch, this final step always runs and forces the flag and icon to on.
        this.cameraView.cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        CAV.flashOn = true;
        CAV.flashButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.fls_active));
    }
}
