/*
 * Adapts CustomCalendarView to school calendar data by overriding its record hooks. A month's day
 * list comes from Group.getMembers, each day's att value from Address.getCity, and an extra reason
 * line from Address.getZip. Day cells are taller and use smaller text so the reason fits under the
 * date. setRange, initView and updateCalendar pass straight to setInitialValues, init and
 * setCalendar.
 */
package com.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.model.Address;
import com.model.Group;

import java.util.Calendar;
import java.util.List;

/**
 * The month calendar for the school calendar: records are Group months (days in getMembers as
 * Address: day in getStreet, att value in getCity, reason in getZip), and each day shows its
 * reason under the date.
 */
public class CustomCalendarViewForCalendar extends CustomCalendarView {

    public CustomCalendarViewForCalendar(Context context) {
        super(context);
    }

    public CustomCalendarViewForCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(int startMonthIndex, int endMonthIndex, int startYear, int endYear) {
        setInitialValues(startMonthIndex, endMonthIndex, startYear, endYear);
    }

    public void initView() {
        init();
    }

    public void updateCalendar(Calendar calendar) {
        setCalendar(calendar);
    }

    @Override
    protected List recordDays(int index) {
        if (records == null || index < 0 || index >= records.size()) {
            return null;
        }
        // index counts months since the start month. The returned list is then read by day of
        // month minus one.
        return ((Group) records.get(index)).getMembers();
    }

    @Override
    protected String att(Object record) {
        return record != null ? ((Address) record).getCity() : null;
    }

    @Override
    protected String dayText(int dayOfMonth, Object record) {
        String reason = record != null ? ((Address) record).getZip() : null;
        // An empty or blank reason, or the literal text null, leaves only the day number.
        // Otherwise, for example, day 5 with reason Sports Day shows 5 with Sports Day on the line
        // below.
        if (reason == null || reason.trim().length() == 0 || reason.equals("null")) {
            return String.valueOf(dayOfMonth);
        }
        return dayOfMonth + "\n" + reason;
    }

    @Override
    protected int dayHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
    }

    @Override
    protected float dayTextSize() {
        return 10;
    }
}
