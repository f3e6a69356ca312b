/*
 * Dialog button listener that moves the CSV it holds on with nextCard, whichever button fired.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class NextCardClickListener implements DialogInterface.OnClickListener {
    final CSV cameraSurface;

    NextCardClickListener(CSV cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.cameraSurface.nextCard();
    }
}
