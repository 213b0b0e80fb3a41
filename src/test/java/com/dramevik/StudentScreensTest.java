/*
 * Checks the profile, attendance, school calendar, fee, online exam, term result and transport
 * screens against the local server, comparing visible texts, day colours and the intents the
 * screens start. Calendar screens are driven through their header's previous and next controls
 * using month and edge, and each marked day is checked by its background colour. rows lays the
 * window out at a fixed size so list children exist before they are read. Static data such as
 * AttendanceActivity.records is cleared before launch so the screen loads it again.
 */
package com.dramevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.UserPrefs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StudentScreensTest extends SchoolTest {
    /**
     * Expected ARGB background colours of calendar days by kind; a day whose background is not a
     * ColorDrawable counts as 0.
     */
    private static final int PRESENT = 0xFF388E3C, ABSENT = 0xFFD32F2F, HOLIDAY = 0xFF1976D2, LEAVE = 0xFFF57C00, OTHER = 0xFF757575;

    @Test
    public void profileShowsDetailsAndPhoto() throws Exception {
        signedIn("S1001");
        ProfileActivity a = launch(ProfileActivity.class);
        ImageView photo = a.findViewById(R.id.profile_imageview_image);
        // Waits until the photo has been saved locally before the views are read.
        waitFor(() -> UserPrefs.getPhotoLocal(a) != null);
        assertEquals("Admission no.|A-501|Name|Asha Verma|Father's name|Rakesh Verma|Mother's name|Sunita Verma|Address|12 Station Road|"
                + "Session|2026-27|Class|8 - A|Mobile|9811111111|", texts(a.findViewById(R.id.profile_textview_admission_no).getParent()));
        // Robolectric's shadow bitmap description records where the bitmap came from, here the
        // photo's file path.
        assertTrue(shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getDescription().contains("/files/S1001.png"));
    }

    @Test
    public void attendanceMarksDaysAndMovesWithinSession() throws Exception {
        AttendanceActivity.records = null;
        signedIn("S1001");
        ViewGroup cal = calendar(launch(AttendanceActivity.class));
        // The calendar opens on the current month.
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date()), month(cal, 0));
        // Pressing previous until the title stops changing finds the first month that can be
        // shown.
        assertEquals("November 2026", edge(cal, -1));
        // Each pair is a day's text and the colour of its background.
        assertDays(cal, "1", HOLIDAY, "2", PRESENT, "11", ABSENT, "25", LEAVE);
        assertEquals("December 2026", month(cal, 1));
        assertDays(cal, "6", HOLIDAY, "9", ABSENT, "11", PRESENT, "12", 0);
        // Moving forward stops at December of the current year, whatever month today is.
        assertEquals("December " + Calendar.getInstance().get(Calendar.YEAR), edge(cal, 1));
        // A second launch, with records not reset, gives the same first month.
        assertEquals("November 2026", edge(calendar(launch(AttendanceActivity.class)), -1));
    }

    @Test
    public void schoolCalendarShowsReasons() throws Exception {
        CalendarActivity.records = null;
        signedIn("S1001");
        ViewGroup cal = calendar(launch(CalendarActivity.class));
        assertEquals("October 2026", edge(cal, -1));
        // A day with an event shows its number and the reason on two lines of one text.
        assertDays(cal, "2\nGandhi Jayanti", HOLIDAY, "16\nScience Exhibition", OTHER);
        assertEquals("November 2026", month(cal, 1));
        // Days with no event show their plain number and no colour.
        assertDays(cal, "16", 0, "25", 0);
        assertEquals("December 2026", month(cal, 1));
        // Day 24 has no event, so its number stands alone and has no colour.
        assertDays(cal, "7\nSports Day", OTHER, "25\nChristmas", HOLIDAY, "24", 0);
        assertEquals("October 2026", edge(calendar(launch(CalendarActivity.class)), -1));
    }

    @Test
    public void feeSummaryAndGroupsExpandToMonths() throws Exception {
        signedIn("S1001");
        FeeDetailsActivity a = launch(FeeDetailsActivity.class);
        ExpandableListView list = a.findViewById(R.id.fee_listview);
        // Waits until the fee adapter has been set.
        waitFor(() -> list.getExpandableListAdapter() != null);
        // The amount 2100 is the due 1600 plus the paid 500.
        assertEquals("Current fee: December|Amount|Rs. 2100|Due|Rs. 1600|Paid|Rs. 500|", texts(a.findViewById(R.id.fee_textview_current_month_fee_tag).getParent()));
        assertEquals("Tuition Fee|", rows(list)[0]);
        assertEquals("Bus Fee|", rows(list)[1]);
        // Clicking group 1, the bus fee, expands it so its child rows follow it in the list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        String[] rows = rows(list);
        // Child rows start with a column header, then one row per month; a month that is still due
        // shows no paid amount.
        assertEquals("Month|Amount|Status|Paid amount|", rows[2]);
        assertEquals("November|Rs. 600|Paid|Rs. 600|", rows[3]);
        assertEquals("December|Rs. 600|Due|", rows[4]);
    }

    @Test
    public void onlineExamResultRows() throws Exception {
        signedIn("S1001");
        ListView list = launch(OnlineExamResultActivity.class).findViewById(R.id.online_exam_listview_results);
        waitFor(() -> list.getAdapter() != null);
        String[] rows = rows(list);
        // With 20 questions for 40 marks, each correct answer is worth +2: 17 correct give 34, and
        // 2 wrong at -0 take nothing away.
        assertEquals("Maths Unit Test|02-12-2026|Questions: 20, attempted: 19, correct: 17, wrong: 2|Marks: 34 of 40 (+2 / -0)|", rows[0]);
        // 8 correct at +1 each give 8 of 10.
        assertEquals("Science Quiz|09-12-2026|Questions: 10, attempted: 10, correct: 8, wrong: 2|Marks: 8 of 10 (+1 / -0)|", rows[1]);
        assertEquals(2, rows.length);
    }

    @Test
    public void termResultDownloadsAndOpensPdfOrShowsServerMessage() throws Exception {
        signedIn("S1001");
        ResultActivity a = launch(ResultActivity.class);
        View panel = a.findViewById(R.id.result_LL_data);
        a.findViewById(R.id.result_button_fa1).performClick();
        // The result panel becomes visible once the server has answered.
        waitFor(panel::isShown);
        assertEquals("Asha Verma FA1 2026-27|Download|", texts(panel));
        find(panel, "Download").performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The opened file must hold exactly the bytes the server serves for this result.
        try (InputStream in = new URL(server.url("/school/files/result_S1001_fa1.pdf")).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(open.getData().getPath()).toPath()));
        }
        a.findViewById(R.id.result_button_sa2).performClick();
        // For a term with no declared result, the server's message is toasted and the panel is
        // hidden.
        waitFor(() -> "The result of this term is not declared yet.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(panel.isShown());
        a.findViewById(R.id.result_button_fa1).performClick();
        waitFor(panel::isShown);
        // With the server closed, the download fails, so the generic retry message is shown and no
        // viewer is started.
        server.close();
        find(panel, "Download").performClick();
        waitFor(() -> a.getString(R.string.error_try_later).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void transportThreeViewsPerStudent() throws Exception {
        signedIn("S1001");
        TransportActivity a = launch(TransportActivity.class);
        View info = a.findViewById(R.id.transport_LL_info);
        // The first view shows the bus and its stop; crew details must not appear yet.
        waitFor(() -> texts(info).contains("Bus A"));
        String stop = texts(info);
        assertTrue(stop, stop.contains("Bus stop|") && stop.contains("MP09 AB 1234") && stop.contains("Station - Market - School") && stop.contains("Station Road"));
        assertFalse(stop, stop.contains("Ramesh"));
        // Tapping a tab label replaces the contents of the info panel.
        find(a.getWindow().getDecorView(), "Driver and conductor").performClick();
        String crew = texts(info);
        assertTrue(crew, crew.contains("Ramesh Yadav|") && crew.contains("9800000011|") && crew.contains("Sunil Jain|") && crew.contains("9800000012|"));
        assertFalse(crew, crew.contains("Bus A") || crew.contains("Meena"));
        find(a.getWindow().getDecorView(), "Incharge").performClick();
        String incharge = texts(info);
        assertTrue(incharge, incharge.contains("Meena Rao|") && incharge.contains("9800000013|"));
        assertFalse(incharge, incharge.contains("Ramesh"));

        // A second student gets their own bus and stop.
        signedIn("S1002");
        View other = launch(TransportActivity.class).findViewById(R.id.transport_LL_info);
        waitFor(() -> texts(other).contains("Bus B|"));
        assertTrue(texts(other).contains("Park Gate|"));
    }

    private static ViewGroup calendar(Activity a) throws InterruptedException {
        // Waits until the calendar view has built its header, which month and edge rely on.
        ViewGroup cal = a.findViewById(R.id.calendar_view);
        waitFor(() -> cal.getChildCount() > 0);
        return cal;
    }

    /** Presses previous (-1) or next (1) and returns the month title shown. */
    private static String month(ViewGroup cal, int move) {
        ViewGroup head = (ViewGroup) cal.getChildAt(0);
        // Header children: 0 is previous, 1 is the title, 2 is next. A move of 0 only reads the
        // title.
        if (move != 0) head.getChildAt(move < 0 ? 0 : 2).performClick();
        return ((TextView) head.getChildAt(1)).getText().toString();
    }

    /** Presses one control until the month stays (at most two years). */
    private static String edge(ViewGroup cal, int move) {
        String shown = month(cal, 0);
        // The assignment inside the condition updates shown after each press. The loop ends when a
        // press leaves the title unchanged, which happens at a disabled end, or after 24 presses.
        for (int i = 0; i < 24 && !shown.equals(shown = month(cal, move)); i++) { }
        return shown;
    }

    /**
     * Arguments alternate day text and expected colour. The text must equal a view's whole text,
     * or find returns null and the call fails.
     */
    private static void assertDays(ViewGroup cal, Object... dayColours) {
        for (int i = 0; i < dayColours.length; i += 2) {
            Drawable bg = find(cal, (String) dayColours[i]).getBackground();
            assertEquals((String) dayColours[i], dayColours[i + 1], bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0);
        }
    }

    /**
     * Depth-first search for the first TextView whose full text equals the given string; returns
     * null if none matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String[] rows(ListView list) {
        View root = list.getRootView();
        // Measures and lays out the whole window at 480 by 1600 so the list creates its child rows
        // now, including those added by an expansion just before.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = texts(list.getChildAt(i));
        return rows;
    }
}
