package com.garnerix.android.Carda;

import android.preference.Preference;

final class ShowDialogPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity settingsActivity;

    private ShowDialogPreferenceListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    ShowDialogPreferenceListener(SettingsActivity settingsActivity, byte b) {
        this(settingsActivity);
    }

    public final boolean onPreferenceClick(Preference preference) {
        this.settingsActivity.iconDialog.show();
        return true;
    }
}
