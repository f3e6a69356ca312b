/*
 * Copies the date picked in the dialog onto SA and redraws its label; the month is kept as the
 * picker reports it, counted from 0.
 */
package com.garnerix.android.Carda;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	DateSetListener(SA parent){
		this.parent = parent;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day){
		parent.year = year;
		parent.month = month;
		parent.day = day;
		parent.updateDateLabel(parent.year, parent.month, parent.day);
	}
	
	final SA parent;
}
