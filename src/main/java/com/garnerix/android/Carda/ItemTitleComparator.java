/*
 * Orders group entries of the form id,name by their name part, ignoring case; SaveEntryTask uses
 * it to sort Carda.groupEntries.
 */
package com.garnerix.android.Carda;

import java.util.Comparator;

final class ItemTitleComparator implements Comparator {

	final SaveEntryTask task;

	ItemTitleComparator(SaveEntryTask t) { task = t; }

	@Override
	public final int compare(Object o1, Object o2) {

		String titles1 = (String)o1;
		String titles2 = (String)o2;
		return Carda.splitString(titles1, ",")[1].compareToIgnoreCase(Carda.splitString(titles2, ",")[1]);
	}
}
