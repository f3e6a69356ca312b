/*
 * Cycles the picker's sortType through 0, 1, 2, 3 and back to 0, shows the matching sortLabels
 * entry and re-sorts the list via refreshList.
 */
package com.garnerix.android.Carda;

import android.view.View;

final class SortButtonListener implements View.OnClickListener {
    final ContactPicker _picker;

    SortButtonListener(ContactPicker picker) {
        _picker = picker;
    }

    @Override
    public void onClick(View v) {
        _picker.sortType = _picker.sortType + 1;
        if (_picker.sortType > 3) {
            _picker.sortType = 0;
        }
        _picker.sortButton.setText(_picker.sortLabels[_picker.sortType]);
        _picker.refreshList();
    }
}
