package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
    final TV activity;

    NoOpDialogClickListener2(TV activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
