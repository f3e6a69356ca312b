package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class RetakeDialogClickListener implements DialogInterface.OnClickListener {
    final CameraSurface cameraSurface;

    RetakeDialogClickListener(CameraSurface cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onClick(DialogInterface dialog, int which) {
        CameraSurface.access$700(this.cameraSurface);
    }
}
