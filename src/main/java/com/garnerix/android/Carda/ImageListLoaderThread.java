/*
 * Thread that splits each visibleEntries line on commas and appends its fields, in order, to
 * cardIds, cardGroups, contactIds and cardNotes, one slot per line. Clearing Carda.loading
 * elsewhere stops it between lines.
 */
package com.garnerix.android.Carda;

final class ImageListLoaderThread extends Thread {

	@Override
	public final void run() {
		// load data in background
		int entryLimit = Carda.visibleEntries.size();
		// loading is set true here, so a cancel made before this line runs is overwritten.
		Carda.loading = true;
		for (int i = 0; i < entryLimit; ++i) {
			if (Carda.loading == false) {
				// cancel signalled
				break;
			}
			String rawline = Carda.visibleEntries.get(i);
			String[] parts = Carda.splitString(rawline, ",");
			try {
				// a short line throws here, before any list grows
				String notes = parts[3];
				Carda.cardIds.add(parts[0]);
				Carda.cardGroups.add(parts[1]);
				Carda.cardNotes.add(notes);
				Carda.contactIds.add(parts[2]);
			} catch (ArrayIndexOutOfBoundsException ex) {
				// A line with fewer than four fields gets group "0", the note "error occurred" and
				// an empty contact.
				Carda.cardIds.add(parts[0]);
				Carda.cardGroups.add("0");
				Carda.cardNotes.add("error occurred");
				Carda.contactIds.add("");
			}
		}
	}
}
