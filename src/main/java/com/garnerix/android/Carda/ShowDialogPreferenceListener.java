/*
 * Opens the icon dialog of settingsActivity when the preference is tapped. It returns true to mark
 * the click as handled.
 */
package com.garnerix.android.Carda;

import android.preference.Preference;

final class ShowDialogPreferenceListener implements Preference.OnPreferenceClickListener {
    final CF settingsActivity;

    ShowDialogPreferenceListener(CF settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        this.settingsActivity.iconDialog.show();
        return true;
    }
}
