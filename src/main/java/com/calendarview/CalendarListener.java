package com.calendarview;

import java.util.Date;

/**
 * Told when the calendar moves to another month; the date is the first day of that month.
 */
public interface CalendarListener {

    /**
     * CustomCalendarView calls this only after a previous or next move, never from setCalendar.
     */
    void onDateChanged(Date date);
}
