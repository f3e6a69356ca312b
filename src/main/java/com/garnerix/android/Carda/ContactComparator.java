/*
 * Orders StringPair contacts by the picker's current sortType: 0 sorts names A to Z and 1 Z to A,
 * both ignoring case; 2 sorts numeric ids high to low and 3 low to high; any other value treats
 * all pairs as equal.
 */
package com.garnerix.android.Carda;

import java.util.Comparator;

final class ContactComparator implements Comparator {
    final ContactPicker _picker;

    ContactComparator(ContactPicker picker) {
        _picker = picker;
    }

    @Override
    public int compare(Object o, Object o1) {
        int result = 0;
        StringPair one = (StringPair) o;
        StringPair two = (StringPair) o1;
        if (_picker.sortType == 0) {
            result = one.getFirst().compareToIgnoreCase(two.getFirst());
        } else if (_picker.sortType == 1) {
            result = two.getFirst().compareToIgnoreCase(one.getFirst());
        } else if (_picker.sortType == 2) {
            // Negating the difference flips the order: ids 5 and 9 give -(5 - 9) = 4, which puts 9
            // first.
            result = Integer.parseInt(one.getSecond()) - Integer.parseInt(two.getSecond());
            result = -result;
        } else if (_picker.sortType == 3) {
            result = Integer.parseInt(two.getSecond()) - Integer.parseInt(one.getSecond());
            result = -result;
        }
        return result;
    }
}
