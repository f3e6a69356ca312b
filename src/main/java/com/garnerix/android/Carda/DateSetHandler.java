/*
 * Stores the date picked in a date picker on the host and refreshes the date label. It turns that
 * date plus host.timeOffset into host.newDateMillis, which Carda.nextFreeTimestamp then adjusts.
 * SaveEntryTask later formats that value as the card's new timestamp.
 */
package com.garnerix.android.Carda;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetHandler implements DatePickerDialog.OnDateSetListener {

  final EA host;

  DateSetHandler(EA ea) { host = ea; }

  @Override
  public final void onDateSet(DatePicker v, int y, int m, int d) {

      host.year = y;
      host.month = m;
      host.dayOfMonth = d;
      
      host.updateDateLabel(host.year, host.month, host.dayOfMonth);
      host.newDateMillis = host.dateToMillis(host.year, host.month, host.dayOfMonth);
      host.newDateMillis = host.newDateMillis + host.timeOffset;
      
      host.newDateMillis = Carda.nextFreeTimestamp(host.newDateMillis);
  }
}
