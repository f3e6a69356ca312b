/*
 * Trims the search box text in place, then rebuilds the contact list so the trimmed text is the
 * filter.
 */
package com.garnerix.android.Carda;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final ContactPicker _picker;

    SearchClickListener(ContactPicker picker) {
        _picker = picker;
    }

    @Override
    public void onClick(View v) {
        _picker.searchBox.setText(_picker.searchBox.getText().toString().trim());
        _picker.refreshList();
    }
}
