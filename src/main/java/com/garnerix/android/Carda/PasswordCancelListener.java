/*
 * Handles Cancel in the password dialog. It switches lock-on-boot off and empties both the
 * password and confirmation fields, so nothing typed stays on screen.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;

final class PasswordCancelListener implements DialogInterface.OnClickListener {
    final CF settingsActivity;

    PasswordCancelListener(CF settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        this.settingsActivity.lockOnBootPref.setChecked(false);
        this.settingsActivity.passwordField.setText("");
        this.settingsActivity.confirmField.setText("");
    }
}
