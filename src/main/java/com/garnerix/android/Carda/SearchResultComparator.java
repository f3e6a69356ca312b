/*
 * Orders result strings by sortBy: 1 sorts the whole string descending and 2 ascending. 3 sorts
 * ascending and 4 descending by the third "<HR>" field after Carda.toFullWidthKana and
 * Carda.toKatakana. Any other value leaves every pair equal.
 */
package com.garnerix.android.Carda;

import java.util.Comparator;

final class SearchResultComparator implements Comparator {
	SearchResultComparator(SA parent, int sortBy){
		this.parent = parent;
		this.sortBy = sortBy;
	}

	@Override
	public int compare(Object a, Object b) {
		return compare((String)a, (String)b);
	}
	
	private int compare(String a, String b) {
		int sortOrder = 0;
		if (sortBy == 1){
			sortOrder = b.compareTo(a); //special, backwards
		} else if (sortBy == 2){
			sortOrder = a.compareTo(b);
		} else if (sortBy >= 3){
			String aNameReading = "";
			try {
				// A missing third field or a failed conversion leaves the reading empty.
				aNameReading = Carda.toKatakana(Carda.toFullWidthKana((Carda.splitString(a, "<HR>")[2])));
			} catch (Exception e){
				
			}
			String bNameReading = "";
			try {
				bNameReading = Carda.toKatakana(Carda.toFullWidthKana((Carda.splitString(b, "<HR>")[2])));
			} catch (Exception e){
				
			}
			if (sortBy == 3){
				// U+3FFF lies above the katakana block, so empty readings sort after katakana
				// readings.
				if ("".equals(aNameReading)){aNameReading = "\u3fff";}
				if ("".equals(bNameReading)){bNameReading = "\u3fff";}
				sortOrder = aNameReading.compareTo(bNameReading);
			} else if (sortBy == 4){
				// "!" sorts below katakana, so in this descending order empty readings also come
				// after katakana readings.
				if ("".equals(aNameReading)){aNameReading = "!";} //end symbol
				if ("".equals(bNameReading)){bNameReading = "!";}
				sortOrder = bNameReading.compareTo(aNameReading);
			}
		}
		
		return sortOrder;
	}
	
	final private int sortBy;
	final SA parent;
}
