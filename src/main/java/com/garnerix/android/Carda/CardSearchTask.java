/*
 * Runs one search over Carda.cardEntries using criteria held on SA, then posts SA to its handler.
 * Entry fields are comma-separated: 0 is a timestamp in ms, 1 a group id, 2 a contact id, and 3
 * the tags and memo joined by "<HR>". Each match is appended to parent.results, drops
 * Carda.visibleEntries and sets Carda.resultsStale to false.
 */
package com.garnerix.android.Carda;

import android.util.Log;

import java.util.ArrayList;

final class CardSearchTask implements Runnable {
	CardSearchTask(SA parent){
		this.parent = parent;
	}
	
	@Override
	public final void run(){
		parent.results = new ArrayList<String>();
		
		long searchDate = SA.dateToMillis(parent.year, parent.month, parent.day);
		
		//before: include the whole day, minus 1 millisecond
		int dateType = parent.dateRadioGroup.getCheckedRadioButtonId();
		if (dateType == 0) {
			searchDate = searchDate + 86399999;
		}
		
		String queryString = Carda.cleanText(parent.tagBox.getText().toString()).trim();
		// queryWords stays null only if the trimmed text equals a single space. An empty query
		// splits to [""], which later counts as zero terms.
		String[] queryWords = null;
		if(!queryString.equals(" ")){
			queryWords = queryString.split(" ");
		}
		String[] searchEntry;
		int cardEntriesSize = Carda.cardEntries.size();
		boolean allContacts = (parent.selectedContactNames.size() > 0)?false:true;
		for (int i = 0; i < cardEntriesSize; i++) {
			String entry = Carda.cardEntries.get(i);
			searchEntry = Carda.splitString(entry, ",");
			long entryMillis = 0;
			// An unparsable timestamp stays 0, so with any positive date the entry passes a before
			// test and fails an after test.
			try {
				entryMillis = Long.parseLong(searchEntry[0]);
			} catch (NumberFormatException nfe) {}
			
			boolean dateResult = true;
			if (dateType == 0) { //before
				dateResult = (entryMillis <= searchDate)?true:false;
			} else { //after
				dateResult = (entryMillis >= searchDate)?true:false;
			}
			
			// In contact mode only field 2 is checked against each selected id; the date, group
			// and text filters are not applied here.
			if (!allContacts){
				for (String name : parent.selectedContactNames){
					if (name.equals(searchEntry[2])){
						parent.results.add(entry);
						if (Carda.visibleEntries != null) {
							Carda.visibleEntries.clear();
							Carda.visibleEntries = null;
						}
						Carda.resultsStale = false;
						break;
					}
				}
			} else { //All contacts
				// With no-contact checked, this reduces to field 2 being empty; with it unchecked
				// every entry passes, so only the date result decides.
				if (!(parent.noContactCheck.isChecked() && (!parent.noContactCheck.isChecked() || !"".equals(searchEntry[2])))
					&& dateResult) {
					// The default "0," is stored into parent.groupValues itself, so it stays
					// selected after this run.
					if (parent.groupValues.size() == 0){
						parent.groupValues.add("0,");
					}
					for (String groupValue : parent.groupValues) {
						parent.groupId = Carda.splitString(groupValue, ",")[0]; //get the first item which is the numeric id of the group e.g. ("2,group name")
						// "-1" is the all-groups id and matches every entry.
						if (("-1".equals(parent.groupId) || parent.groupId.equals(searchEntry[1]))) {
							if (queryWords == null) {
								Log.i("trace", "oo");
								parent.results.add(entry);
								if (Carda.visibleEntries != null) {
									Carda.visibleEntries.clear();
									Carda.visibleEntries = null;
								}
								Carda.resultsStale = false;
							} else {
								int termCount = queryWords.length;
								if (queryWords[0] == null || "".equals(queryWords[0])) {
									termCount = 0;
								}
								// Tags sit before the first "<HR>" and the memo after it; a
								// missing part stays empty.
								String[] tagMemoValue = Carda.splitString(searchEntry[3], "<HR>");
								String tagValue = "";
								try {
									tagValue = tagMemoValue[0];
								} catch (ArrayIndexOutOfBoundsException aioobe){
								}
								String memoValue = "";
								try {
									memoValue = tagMemoValue[1];
								} catch (ArrayIndexOutOfBoundsException aioobe){
								}
								// Passes with neither check set, or when each checked field is
								// empty.
								if ((!parent.noTagsCheck.isChecked() && !parent.noMemoCheck.isChecked())
									|| (parent.noTagsCheck.isChecked() && "".equals(tagValue) && !parent.noMemoCheck.isChecked())
									|| (parent.noMemoCheck.isChecked() && "".equals(memoValue) && !parent.noTagsCheck.isChecked())
									|| (parent.noMemoCheck.isChecked() && parent.noTagsCheck.isChecked() && "".equals(tagValue) && "".equals(memoValue))
									) {
									// Radio id 1 selects AND; any other id selects OR.
									boolean orSearch = (parent.andOrGroup.getCheckedRadioButtonId() == 1)?false:true;
									int termsFound = 0;
									if (!orSearch) {
										// Case-insensitive substring test over all of field 3,
										// tags and memo alike, stopping at the first miss.
										for (int j = 0; j < termCount; j++) {
											if (searchEntry[3].toLowerCase().indexOf(queryWords[j].toLowerCase()) != -1) {
												termsFound++;
											} else {
												break;
											}
										}
										if (termCount == 0 || (termCount != 0 && termsFound >= termCount)) {
											parent.results.add(entry);
											if (Carda.visibleEntries != null) {
												Carda.visibleEntries.clear();
												Carda.visibleEntries = null;
											}
											Carda.resultsStale = false;
										}
									} else { //or search
										if (termCount != 0) {
											for (int j = 0; j < termCount; j++) {
												if (searchEntry[3].toLowerCase().indexOf(queryWords[j].toLowerCase()) >= 0) {
													// Breaking after the first hit adds the entry once
													// per group.
													parent.results.add(entry);
													if (Carda.visibleEntries != null) {
														Carda.visibleEntries.clear();
														Carda.visibleEntries = null;
													}
													Carda.resultsStale = false;
													break;
												}
											}
										} else { //no query terms, but passed the check
											parent.results.add(entry);
											if (Carda.visibleEntries != null) {
												Carda.visibleEntries.clear();
												Carda.visibleEntries = null;
											}
											Carda.resultsStale = false;
										}
									}
								}
							}
						}
						if ("-1".equals(parent.groupId)){ //if applying all groups, only run for loop for one group
							break;
						}
					}
				}
			}
		}
		// SA itself is the Runnable posted, so result handling runs on the handler's thread.
		parent.handler.post(parent);
	}
	
	final SA parent;
}
