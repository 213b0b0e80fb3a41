/*
 * Receives date-change callbacks from the calendar widget on the calendar screen, and holds that
 * screen's activity for use from the callback.
 */
package com.dramevik;

import com.calendarview.CalendarListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class CalendarDateListener implements CalendarListener {

    final CalendarActivity activity;

    CalendarDateListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Date date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "MM-yyyy");

    }
}
