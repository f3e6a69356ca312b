/*
 * Handles OK in the password dialog. It checks that the two entries match, then stores the MD5
 * hash of the password in Carda.lockFile through lockFileWriter. The lockOnBootPref checkbox is
 * set according to the outcome.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

final class PasswordOkListener implements DialogInterface.OnClickListener {
    final CF settingsActivity;

    PasswordOkListener(CF settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        String pass1 = this.settingsActivity.passwordField.getText().toString();
        String pass2 = this.settingsActivity.confirmField.getText().toString();
        // Leaving both fields empty is treated as declining a password. The checkbox is cleared
        // and nothing is written.
        if ("".equals(pass1) && "".equals(pass2)) {
            this.settingsActivity.lockOnBootPref.setChecked(false);
        } else if (pass1.equals(pass2)) {
            // Only the Carda.md5Hash result is written to the lock file, as a single line.
            String[] passwordHash = new String[]{Carda.md5Hash(pass1)};
            // If the lock file already exists, its contents are overwritten with the new hash. The
            // method then returns without changing the checkbox.
            if (Carda.lockFile.exists()) {
                this.settingsActivity.lockFileWriter.writeLines(new ArrayList(Arrays.asList(passwordHash)), Carda.lockPath);
                return;
            }
            try {
                // createNewFile returns false when it cannot create the file, which is reported as
                // a file system error. An IOException is reported as an I/O error.
                if (Carda.lockFile.createNewFile()) {
                    this.settingsActivity.lockFileWriter.writeLines(new ArrayList(Arrays.asList(passwordHash)), Carda.lockPath);
                    this.settingsActivity.lockOnBootPref.setChecked(true);
                } else {
                    Carda.showToastResId(R.string.err_default_fs, Toast.LENGTH_LONG);
                }
            } catch (IOException e) {
                Carda.showToastResId(R.string.err_default_io, Toast.LENGTH_LONG);
            }
        } else {
            // When the two entries differ, both fields are emptied and lock-on-boot is switched
            // off.
            Carda.showToastResId(R.string.err_wrongpassword, Toast.LENGTH_LONG);
            this.settingsActivity.lockOnBootPref.setChecked(false);
            this.settingsActivity.passwordField.setText("");
            this.settingsActivity.confirmField.setText("");
        }
    }
}
