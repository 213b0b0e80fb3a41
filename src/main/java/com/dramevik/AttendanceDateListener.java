/*
 * Receives date-change callbacks from the calendar widget on the attendance screen, and keeps that
 * screen's activity for the callback to reach.
 */
package com.dramevik;

import com.calendarview.CalendarListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class AttendanceDateListener implements CalendarListener {

    final AttendanceActivity activity;

    AttendanceDateListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Date date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "MM-yyyy");

    }

}
