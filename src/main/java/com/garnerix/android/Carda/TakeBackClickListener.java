/*
 * Dialog button listener that calls takeBack on its CSV and then resumePreview, so the preview
 * restarts only after takeBack has run.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class TakeBackClickListener implements DialogInterface.OnClickListener {
    final CSV cameraSurface;

    TakeBackClickListener(CSV cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.cameraSurface.takeBack();
        this.cameraSurface.resumePreview();
    }
}
