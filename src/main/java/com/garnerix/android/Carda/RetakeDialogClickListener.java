package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class RetakeDialogClickListener implements DialogInterface.OnClickListener {
    final CSV cameraSurface;

    RetakeDialogClickListener(CSV cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.cameraSurface.nextCard();
    }
}
