/*
 * Receives an autofocus result and only records whether focus succeeded. CaptureClickListener
 * reads that flag before allowing a shot.
 */
package com.garnerix.android.Carda;

import android.hardware.Camera;
import android.widget.Toast;

final class FocusFlagCallback implements Camera.AutoFocusCallback {
    final CSV cameraSurface;

    FocusFlagCallback(CSV cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onAutoFocus(boolean success, Camera camera) {
        // Only success changes the flag. A failed focus leaves CAV.focused as it was and just
        // shows a toast.
        if (success) {
            CAV.focused = true;
        } else {
            Carda.showToastResId(R.string.msg_cannot_focus, Toast.LENGTH_LONG);
        }
    }
}
