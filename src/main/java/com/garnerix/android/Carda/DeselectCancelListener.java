/*
 * Handles the Cancel button of the deselect-all confirmation built by ThumbnailClickListener.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class DeselectCancelListener implements DialogInterface.OnClickListener {
    final ThumbnailClickListener owner;

    DeselectCancelListener(ThumbnailClickListener thumbnailClickListener) {
        this.owner = thumbnailClickListener;
    }

    /**
     * This handler does nothing, so pressing Cancel only dismisses the dialog and leaves the
     * current selection as it was.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
