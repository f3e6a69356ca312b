package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class ShutterDialogClickListener implements DialogInterface.OnClickListener {
    final CSV cameraSurface;

    ShutterDialogClickListener(CSV cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.cameraSurface.takeBack();
        this.cameraSurface.resumePreview();
    }
}
