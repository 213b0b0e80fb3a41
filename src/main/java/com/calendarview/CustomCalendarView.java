package com.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.Article;
import com.model.Credentials;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month grid (weekday header and day cells) with previous and next controls limited to the
 * months from the start month to the end month. The records are the months from the start month
 * on, one per month (Article: days in getTags as Credentials, day in getUsername, att value in
 * getPassword); each day cell is coloured by its att value.
 */
public class CustomCalendarView extends LinearLayout {

    protected Context context;
    protected ArrayList records;
    private int startMonth;
    private int endMonth;
    /**
     * The weekday header and the blank cells before day 1 both follow this setting.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean showOverflowDate = true;
    private Calendar current;
    private CalendarListener listener;
    private TextView titleView;
    private TextView previousView;
    private TextView nextView;
    private LinearLayout weekDaysRow;
    private LinearLayout daysGrid;

    public CustomCalendarView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Month indexes count from January = 0, as Calendar.MONTH does. An end month before the start
     * month falls in the year after endYear.
     */
    public void setInitialValues(int startMonthIndex, int endMonthIndex, int startYear, int endYear) {
        // Months become one number, year * 12 + index, so ranges compare by plain subtraction.
        // March 2024 is 2024 * 12 + 2 = 24290.
        startMonth = startYear * 12 + startMonthIndex;
        endMonth = endYear * 12 + endMonthIndex;
        // Example: start April (3) and end March (2), both in 2024, give 24291 and 24290. The end
        // then becomes 24302, which is March 2025.
        if (endMonth < startMonth) {
            endMonth += 12;
        }
    }

    public void setUserObject(ArrayList records) {
        this.records = records;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        // refresh does nothing until init has built the views and a month is set.
        refresh();
    }

    /**
     * Whether the cells before the first and after the last day of the month show the
     * neighbouring months' dates.
     */
    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
        refresh();
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the header, the weekday row and the day grid.
     */
    public void init() {
        // Clearing first lets init run again without stacking a second header and grid.
        removeAllViews();
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previousView = control("\u2039", "Previous month", -1);
        nextView = control("\u203A", "Next month", 1);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        header.addView(previousView, new LayoutParams(dp(48), dp(48)));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(nextView, new LayoutParams(dp(48), dp(48)));
        addView(header);
        weekDaysRow = new LinearLayout(context);
        addView(weekDaysRow);
        daysGrid = new LinearLayout(context);
        daysGrid.setOrientation(VERTICAL);
        addView(daysGrid);
        // A month set earlier by setCalendar is kept, otherwise today is used. init does not fill
        // the grid; a refreshing call such as setCalendar must follow.
        if (current == null) {
            current = Calendar.getInstance();
        }
    }

    private TextView control(String text, String description, final int months) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setContentDescription(description);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonths(months);
            }
        });
        return view;
    }

    /**
     * Shows the month of the given date.
     */
    public void setCalendar(Calendar calendar) {
        // The clone keeps later month moves from changing the caller's Calendar.
        current = (Calendar) calendar.clone();
        refresh();
    }

    private void moveMonths(int months) {
        int target = monthKey(current) + months;
        // Moves that leave the start-to-end range are ignored, whether or not the controls are
        // disabled.
        if (target < startMonth || target > endMonth) {
            return;
        }
        // Setting day 1 before adding means the listener always receives the first day of the new
        // month.
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.add(Calendar.MONTH, months);
        refresh();
        if (listener != null) {
            listener.onDateChanged(current.getTime());
        }
    }

    private static int monthKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void refresh() {
        if (daysGrid == null || current == null) {
            return;
        }
        int key = monthKey(current);
        titleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(current.getTime()));
        previousView.setEnabled(key > startMonth);
        previousView.setAlpha(key > startMonth ? 1f : 0.3f);
        nextView.setEnabled(key < endMonth);
        nextView.setAlpha(key < endMonth ? 1f : 0.3f);

        weekDaysRow.removeAllViews();
        Calendar day = (Calendar) current.clone();
        SimpleDateFormat weekDayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            // Maps i to weekdays from firstDayOfWeek, wrapping within 1 to 7. With a Monday start
            // (2), i = 6 gives (2 - 1 + 6) % 7 + 1 = 1, which is Sunday. Only the weekday name of
            // the clone is used.
            day.set(Calendar.DAY_OF_WEEK, (firstDayOfWeek - 1 + i) % 7 + 1);
            TextView label = cell(weekDayFormat.format(day.getTime()), Color.DKGRAY, dp(32));
            weekDaysRow.addView(label);
        }

        daysGrid.removeAllViews();
        day = (Calendar) current.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // The count of cells before day 1. With a Sunday start (1) and the 1st on Wednesday (4),
        // it is (4 - 1 + 7) % 7 = 3. The +7 keeps it non-negative: with a Monday start and the 1st
        // on Sunday, it is 6.
        int lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -lead);
        // The record index is months since the start month. With a start of April 2024, June 2024
        // uses index 2.
        List days = recordDays(key - startMonth);
        LinearLayout row = null;
        // There are at most 6 rows of 7. A new row starts only while its first day is still in the
        // month, so the grid has 4 to 6 rows.
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                if (i > 0 && monthKey(day) != key) {
                    break;
                }
                row = new LinearLayout(context);
                daysGrid.addView(row);
            }
            int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
            TextView dayView;
            if (monthKey(day) == key) {
                // Day d takes list entry d - 1; the day value stored in the entry is not
                // consulted. Days past the end of a shorter list, or every day when no list
                // exists, stay unmarked.
                Object record = days != null && dayOfMonth <= days.size() ? days.get(dayOfMonth - 1) : null;
                dayView = cell(dayText(dayOfMonth, record), Color.BLACK, dayHeight());
                dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dayTextSize());
                int color = attColor(att(record));
                // 0 means unmarked, so the cell keeps the default background and black text.
                if (color != 0) {
                    dayView.setBackgroundColor(color);
                    dayView.setTextColor(Color.WHITE);
                }
            } else {
                dayView = cell(showOverflowDate ? String.valueOf(dayOfMonth) : "", Color.LTGRAY, dayHeight());
            }
            row.addView(dayView);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private TextView cell(String text, int textColor, int height) {
        TextView view = new TextView(context);
        LayoutParams lp = new LayoutParams(0, height, 1f);
        // The margins are raw pixels, not dp.
        lp.setMargins(1, 1, 1, 1);
        view.setLayoutParams(lp);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(textColor);
        return view;
    }

    /**
     * The day entries of the record for the month that many months after the start month, or
     * null when there is none.
     */
    protected List recordDays(int index) {
        // A null record list, a month before the start (negative index) or a month past the list
        // all give null.
        if (records == null || index < 0 || index >= records.size()) {
            return null;
        }
        return ((Article) records.get(index)).getTags();
    }

    /**
     * The att value of a day entry, or null.
     */
    protected String att(Object record) {
        // An entry that is not a Credentials throws ClassCastException.
        return record != null ? ((Credentials) record).getPassword() : null;
    }

    /**
     * Hook for subclasses; the base view shows only the number.
     */
    protected String dayText(int dayOfMonth, Object record) {
        return String.valueOf(dayOfMonth);
    }

    protected int dayHeight() {
        return dp(40);
    }

    protected float dayTextSize() {
        return 14;
    }

    /**
     * Colour of a day by its att value, from its first letter: P present green, A absent red,
     * H holiday blue, L leave orange, any other value grey; 0 (unmarked) when empty.
     */
    protected int attColor(String att) {
        // The text "null" counts as empty, like null and blank values.
        if (att == null || att.trim().length() == 0 || att.equals("null")) {
            return 0;
        }
        // Only the first letter counts, in either case, so "present" and "p" are both green.
        switch (Character.toUpperCase(att.trim().charAt(0))) {
            case 'P':
                return 0xFF388E3C;
            case 'A':
                return 0xFFD32F2F;
            case 'H':
                return 0xFF1976D2;
            case 'L':
                return 0xFFF57C00;
            default:
                return 0xFF757575;
        }
    }
}
