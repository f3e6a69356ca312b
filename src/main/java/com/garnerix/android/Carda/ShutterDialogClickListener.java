package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ShutterDialogClickListener implements DialogInterface.OnClickListener {
    final CameraSurface cameraSurface;

    ShutterDialogClickListener(CameraSurface cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onClick(DialogInterface dialog, int which) {
        CameraSurface.access$300(this.cameraSurface);
        this.cameraSurface.resumePreview();
    }
}
