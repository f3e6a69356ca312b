/*
 * Dialog button listener whose onClick takes no action, so pressing its button only lets the
 * dialog close.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final TV activity;

    DeleteCancelListener(TV activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
