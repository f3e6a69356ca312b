/*
 * Starts a photo capture when the shutter is clicked, but only after a successful focus. It shares
 * the static CAV.capturing, CAV.focused and CAV.shutterButton state with the touch and focus
 * callbacks.
 */
package com.garnerix.android.Carda;

import android.view.View;
import android.widget.Toast;

final class CaptureClickListener implements View.OnClickListener {
    final CAV cameraView;

    CaptureClickListener(CAV cameraView) {
        this.cameraView = cameraView;
    }

    public final void onClick(View v) {
        // The shot is refused while a capture is already running, and also until an autofocus pass
        // has set CAV.focused. In either case the user gets a long toast.
        if (CAV.capturing || !CAV.focused) {
            Carda.showToastResId(R.string.msg_releasebeforefocused, Toast.LENGTH_LONG);
            return;
        }
        // The shutter icon switches to the capturing image before the shot starts.
        // PictureSaveCallback or FocusCallback later sets it back to the idle image.
        CAV.shutterButton.setImageDrawable(this.cameraView.getResources().getDrawable(R.drawable.sht_capture));
        this.cameraView.cameraPreview.takePicture();
    }
}
