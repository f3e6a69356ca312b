/*
 * Merges a card's stored names, notes and phonetic names with the same fields read through
 * ContactPicker for the linked contact, then saves the card and opens the contact. onClick splits
 * the card's notes field on "<HR>" into three parts, appends the contact's data, drops duplicates
 * and rebuilds the field. It then writes the field into visibleEntries, contactIds, cardNotes and
 * the matching cardEntries line at Carda.currentIndex, and rewrites the deck file before the
 * contacts view starts.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;

final class ContactShareClickListener implements DialogInterface.OnClickListener {

	final Carda carda;

	ContactShareClickListener(Carda mainActivity) {
		carda = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		try {
			// A negative contactIndex ends the click with nothing changed.
			if (Carda.contactIndex < 0) {
				return;
			}

			String[] origNames = new String[] {};
			String[] origPhoneticNames = new String[] {};
			String origNotes = "";

			// An empty notes field leaves all three original parts empty, so only the contact's
			// data is used.
			if (!"".equals(Carda.cardNotes.get(Carda.currentIndex))) {
				String[] subFields = Carda.splitString(
					Carda.cardNotes.get(Carda.currentIndex), "<HR>"
				);

				// Get names, notes and phonetic names
				try {
					origNames = Carda.splitString(subFields[0], " ");
				} catch (Exception ex) {
					origNames[0] = "";
				}
				try {
					// Any case of "<br>" becomes Carda.lineSeparator so the stored notes can be
					// split into lines below.
					origNotes = subFields[1].replaceAll(
						"(?i)<br>", Carda.lineSeparator
					);
				} catch (Exception ex) {
					origNotes = "";
				}
				try {
					origPhoneticNames = Carda.splitString(subFields[2], " ");
				} catch (Exception ex) {
					origPhoneticNames = new String[] {""};
				}
			}

			// Extract current names and nicknames
			ArrayList<String> contactNames = new ArrayList<String>();
			for (String name: origNames) {
				// A null name passes the equals test, so the null check is what drops it.
				if (!"".equals(name) && name != null) {
					contactNames.add(name);
				}
			}
			String contactDisplayName =	ContactPicker.getDisplayName(
				carda, Carda.contactId
			);
			ArrayList<String> otherNames = ContactPicker
				.getOrganizationsAndNicknames(
					carda, Carda.contactId
				);
			// add primary display name
			if (!"".equals(contactDisplayName)) {
				// The display name goes first among the contact's names, and all of them follow
				// the card's own names.
				otherNames.add(0, contactDisplayName);
			}
			if (otherNames.size() > 0) {
				contactNames.addAll(otherNames);
			}
			// The joined field is split on single spaces when parsed again, so spaces inside a
			// name are removed; "Acme Corp" is kept as one name, "AcmeCorp", not two.
			for (int iter = 0; iter < contactNames.size(); ++iter) {
				contactNames.set(
					iter,
					contactNames.get(iter).replaceAll(" ", "")
				);
			}
			// Eliminate (case-sensitive) duplicates 
			LinkedHashSet<String> uniqueContactNames =
				new LinkedHashSet<String>();
			// LinkedHashSet keeps the first occurrence of each name in its original order.
			uniqueContactNames.addAll(contactNames);
			contactNames = new ArrayList<String>(uniqueContactNames);
			String joinedNames = Carda.joinStrings(
				contactNames.toArray(), " "
			);

			// Extract current notes and addresses
			ArrayList<String> contactNotes = new ArrayList<String>();
			for (String note: Carda
			     .splitString(origNotes, Carda.lineSeparator)){
				if (!"".equals(note) && note != null) {
					contactNotes.add(note);
				}
			}
			String notesNote = ContactPicker.getNote(
				carda, Carda.contactId
			);
			String postalAddress = ContactPicker.getPostalAddress(
				carda, Carda.contactId
			);

			// The contact note and postal address lines are appended after the card's own notes,
			// one entry per line.
			if (!"".equals(notesNote)) {
				for (String note: Carda
				     .splitString(
					     notesNote,
					     Carda.lineSeparator
				     )) {
					contactNotes.add(note);
				}
			}
			if (!"".equals(postalAddress)) {
				for (String address: Carda
				     .splitString(
					     postalAddress,
					     Carda.lineSeparator
				     )){
					contactNotes.add(address);
				}
			}
			// Eliminate (case-sensitive) duplicates 
			LinkedHashSet<String> uniqueContactNotes =
				new LinkedHashSet<String>();
			uniqueContactNotes.addAll(contactNotes);
			contactNotes = new ArrayList<String>(uniqueContactNotes);
			origNotes = Carda.joinStrings(
				contactNotes.toArray(), Carda.lineSeparator
			);

			// Extract current phonetic names
			ArrayList<String> contactPhoneticNames =
				new ArrayList<String>();
			for (String name: origPhoneticNames){
				if (!"".equals(name) && name != null) {
					contactPhoneticNames.add(name);
				}
			}
			String phoneticNames = ContactPicker.getPhoneticName(
				carda, Carda.contactId
			);
			for (String name: Carda
			     .splitString(phoneticNames, " ")) {
				if (!"".equals(name) && name != null) {
					contactPhoneticNames.add(name);
				}
			}
			// Eliminate (case-sensitive) duplicates 
			LinkedHashSet<String> uniqueContactPhoneticNames =
				new LinkedHashSet<String>();
			uniqueContactPhoneticNames.addAll(contactPhoneticNames);
			contactPhoneticNames = new ArrayList<String>(
				uniqueContactPhoneticNames
			);
			phoneticNames = Carda.joinStrings(
				contactPhoneticNames.toArray(), " "
			);

			// Clean up fields
			joinedNames = Carda.cleanText(joinedNames);
			origNotes = Carda.cleanText(origNotes);
			phoneticNames = Carda.cleanText(phoneticNames);

			// Same names<HR>notes<HR>phonetic layout parsed above; line separators then become
			// "<BR>", which the case-insensitive "<br>" match restores on the next parse.
			String infoFields = joinedNames + "<HR>" +
				origNotes + "<HR>" +
				phoneticNames;
			// Replace line separators with <BR>
			infoFields = infoFields.replaceAll(
				Carda.lineSeparator, "<BR>"
			);

			// Update global lists and cardEntries
			StringBuilder stanzaLine = new StringBuilder();
			// Saved line is card id, group, contact id and info field, e.g. id 7, group 2 and
			// contact 42 give "7,2,42,<info>".
			stanzaLine.append((Carda.cardIds.get(Carda.currentIndex)) + ",");
			stanzaLine.append((Carda.cardGroups.get(Carda.currentIndex)) + ",");
			stanzaLine.append(Carda.contactId + ",");
			stanzaLine.append(infoFields);

			// Busy-waits so the lists below change only after the loader thread has finished.
			while (Carda.loaderThread.isAlive()) {
				// wait for file loading thread to finish
			}

			Carda.visibleEntries.set(
				Carda.currentIndex, stanzaLine.toString()
			);
			Carda.contactIds.set(
				Carda.currentIndex, Carda.contactId
			);
			Carda.cardNotes.set(
				Carda.currentIndex, infoFields
			);

			int entryNumber = Carda.cardEntries.size();
			// The prefix includes the comma so id "1" does not match a line for id "12".
			for (int index = 0;	index < entryNumber; ++index) {
				// Only the first entry starting with the card id and its comma is replaced.
				if (Carda.cardEntries.get(index).startsWith(
					    Carda.cardIds.get(
						    Carda.currentIndex
					    ) + ","
				    )) {
					Carda.cardEntries.set(
						index,
						stanzaLine.toString()
					);
					break;
				}
			}

			FileLoader scan = new FileLoader();
			// The whole cardEntries list is written back to deckPath before the contact opens.
			scan.writeLines(Carda.cardEntries, Carda.deckPath);

			// Generate contact view Intent 
			Intent viewContact = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("content://com.android.contacts/contacts/"
				          .concat(Carda.contactId))
			);
			// The contact URI is the contacts content URI with contactId appended.
			carda.startActivity(viewContact);

		} catch (IndexOutOfBoundsException e) {
			// An index out of range in any list ends the click silently; updates made before that
			// point stay.
			return;
		}
	}
}
