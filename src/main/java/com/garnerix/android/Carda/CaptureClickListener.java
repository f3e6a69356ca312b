package com.garnerix.android.Carda;

import android.view.View;
import android.widget.Toast;

final class CaptureClickListener implements View.OnClickListener {
    final CameraActivity cameraView;

    CaptureClickListener(CameraActivity cameraView) {
        this.cameraView = cameraView;
    }

    public final void onClick(View v) {
        if (CameraActivity.torchOn || !CameraActivity.previewing) {
            Carda.showToastResId(R.string.msg_releasebeforefocused, Toast.LENGTH_LONG);
            return;
        }
        CameraActivity.shutterButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.sht_capture));
        this.cameraView.cameraPreview.takePicture();
    }
}
