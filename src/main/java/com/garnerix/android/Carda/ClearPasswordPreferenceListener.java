/*
 * Clears the stored lock password when its preference is tapped. It works on the lock file in
 * Carda and resets the password fields held by settingsActivity.
 */
package com.garnerix.android.Carda;

import android.preference.Preference;

final class ClearPasswordPreferenceListener implements Preference.OnPreferenceClickListener {
    final CF settingsActivity;

    ClearPasswordPreferenceListener(CF settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        // While lock-on-boot is on, the code does not delete anything. It shows lockDialog
        // instead.
        if (CF.isLockOnBoot(this.settingsActivity)) {
            this.settingsActivity.lockDialog.show();
        } else if (Carda.lockFile.exists()) {
            // The lock file is deleted and the checkbox and both password fields are reset. Any
            // exception raised along the way closes the settings screen through finish().
            try {
                Carda.lockFile.delete();
                this.settingsActivity.lockOnBootPref.setChecked(false);
                this.settingsActivity.passwordField.setText("");
                this.settingsActivity.confirmField.setText("");
            } catch (Exception e) {
                this.settingsActivity.finish();
            }
        }
        // Returning true marks the click as handled.
        return true;
    }
}
