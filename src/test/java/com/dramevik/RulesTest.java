/*
 * Checks app rules without the network: HttpRequest's parameter encoding, NoticeAdapter's
 * flattening of sections into rows, the news and fee adapters on sparse data, FadeIn's alpha
 * animation, and CustomCalendarView's bounded month navigation. Each test builds its object
 * directly under Robolectric, drives it by calls or clicks, and compares what it reports or shows.
 * The notice test replaces the shared static NoticeActivity.noticeList and puts the saved copy
 * back in finally, so later tests see it unchanged.
 */
package com.dramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adapter.FeeDetailsAdapter;
import com.adapter.NewsAdapter;
import com.adapter.NoticeAdapter;
import com.app.util.JsonResponseParser;
import com.calendarview.CustomCalendarView;
import com.meldabex.animations.FadeIn;
import com.model.HttpRequest;
import com.model.Setting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The rules the screens rest on: request parameters, sectioned and padded rows, item fading, the calendar's month range. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void requestParamsEncodedAndJoinedInOrder() {
        HttpRequest request = new HttpRequest();
        request.addParam("idno", "S 1&2");
        request.addParam("name", "Asha=\u00e9/");
        request.addParam("session", "2026-27");
        // Form encoding as the expected string shows: a space becomes +, & becomes %26, = becomes
        // %3D, / becomes %2F, and é becomes its two UTF-8 bytes %C3%A9. Pairs keep their insertion
        // order and are joined with &.
        assertEquals("idno=S+1%262&name=Asha%3D%C3%A9%2F&session=2026-27", request.encodeParams());
        // The stored value stays unencoded; encoding is applied by encodeParams.
        assertEquals("S 1&2", request.getParams().get("idno"));
    }

    @Test
    public void noticeSectionsFlattenIntoHeaderAndItemRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap map = new HashMap();
        map.put("A", notices("a1"));
        // Section B has no notices, so it should still give a header row with no item rows after
        // it.
        map.put("B", notices());
        map.put("C", notices("c1", "c2"));
        // Copy of the shared static list, restored in finally so the order set here does not leak
        // into other tests.
        List saved = new ArrayList(NoticeActivity.noticeList);
        NoticeActivity.noticeList.clear();
        // Section order comes from this list, not from the map. NA has no map entry and still gets
        // a header row.
        NoticeActivity.noticeList.addAll(Arrays.asList("A", "B", "NA", "C"));
        try {
            NoticeAdapter adapter = new NoticeAdapter(activity, map);
            StringBuilder rows = new StringBuilder();
            ViewGroup parent = new FrameLayout(activity);
            for (int p = 0; p < adapter.getCount(); p++) {
                View view = adapter.getView(p, null, parent);
                TextView header = view.findViewById(R.id.notice_list_sectionheader_textview_header);
                // Header rows hold the section header text view, shown here in brackets; item rows
                // are read from their head text view instead.
                CharSequence text = header != null ? "[" + header.getText() + "]" : ((TextView) view.findViewById(R.id.adapter_notice_item_textview_head)).getText();
                // Each row is written as text/view type/section.position in section.
                rows.append(String.format("%s/%d/%d.%d ", text, adapter.getItemViewType(p), adapter.getSectionForPosition(p), adapter.getPositionInSectionForPosition(p)));
            }
            // Headers are type 0 with position -1; items are type 1, numbered from 0 within their
            // section. Sections are numbered by their place in noticeList, so C is section 3 even
            // though B and NA have no items.
            assertEquals("[A]/0/0.-1 a1/1/0.0 [B]/0/1.-1 [NA]/0/2.-1 [C]/0/3.-1 c1/1/3.0 c2/1/3.1 ", rows.toString());
        } finally {
            NoticeActivity.noticeList.clear();
            NoticeActivity.noticeList.addAll(saved);
        }
    }

    /**
     * Builds one section's notices as Setting objects whose value is each given string; with no
     * arguments it returns an empty list.
     */
    private static ArrayList notices(String... details) {
        ArrayList list = new ArrayList();
        for (String d : details) {
            Setting s = new Setting();
            s.setValue(d);
            list.add(s);
        }
        return list;
    }

    @Test
    public void paddedNewsAndFeeRowsStillGiveRows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup parent = new FrameLayout(activity);
        NewsAdapter news = new NewsAdapter(activity);
        // One news entry with an empty image string; the group and child views must still be
        // built.
        news.setNewsGroups(JsonResponseParser.parseNews(new JSONObject("{\"a\":{\"date\":\"05-Dec-2026\",\"name\":\"n\",\"content\":\"c\",\"image\":\"\",\"order\":2}}")));
        assertNotNull(news.getGroupView(0, true, null, parent));
        assertNotNull(news.getRealChildView(0, 0, true, null, parent));
        FeeDetailsAdapter fees = new FeeDetailsAdapter(activity);
        fees.setFeeGroups(JsonResponseParser.parseFeeLedgers(activity, new JSONArray("[{\"subject\":\"Bus\",\"sequence\":1,\"months\":{"
                + "\"1\":{\"month\":\"Dec\",\"amount\":\"600\",\"given\":\"\",\"status\":\"Due\",\"order\":2}}}]")));
        // In the expanded fee list of the student screens, child 0 is the column header row, so
        // child 1 is the single month here, whose given amount is empty.
        assertNotNull(fees.getRealChildView(0, 1, false, null, parent));
    }

    @Test
    public void fadeInRisesGraduallyToOpaque() {
        View item = new View(RuntimeEnvironment.getApplication());
        FadeIn fade = new FadeIn();
        // The start state is set before animateTo configures the view's animator.
        fade.setInitialState(item, 0, 1);
        ViewPropertyAnimator animator = item.animate();
        fade.animateTo(item, 0, 1, animator);
        List<Float> halfway = new ArrayList<>();
        // Records the alpha once, at the first update past half the duration. A gradual fade gives
        // a value strictly between 0.2 and 0.8, while a jump would give 0 or 1.
        animator.setUpdateListener(a -> {
            if (a.getAnimatedFraction() >= 0.5f && halfway.isEmpty()) halfway.add(item.getAlpha());
        });
        animator.start();
        // Advances the main looper's clock so the animator runs to its end.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(halfway.toString(), halfway.get(0) > 0.2f && halfway.get(0) < 0.8f);
        assertEquals(1f, item.getAlpha(), 0f);
    }

    @Test
    public void calendarMovesOnlyWithinItsMonthsAcrossTheYear() {
        CustomCalendarView calendar = new CustomCalendarView(RuntimeEnvironment.getApplication());
        // With these values, the navigable months run from November (Calendar.NOVEMBER is 10) to
        // the February after it, as the titles asserted below show.
        calendar.setInitialValues(10, 1, 2025, 2025);
        calendar.init();
        Calendar nov = Calendar.getInstance();
        nov.set(2025, Calendar.NOVEMBER, 15);
        // Starts on the first allowed month, so the previous control must be disabled.
        calendar.setCalendar(nov);
        List<String> shown = new ArrayList<>();
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        calendar.setCalendarListener(date -> shown.add(month.format(date)));
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        View previous = header.getChildAt(0), next = header.getChildAt(2);
        assertFalse(previous.isEnabled());
        // A click on the disabled previous control must not reach the listener.
        previous.performClick();
        // Four presses, but only three months follow; the fourth comes at the end of the range and
        // must not be reported.
        for (int i = 0; i < 4; i++) {
            next.performClick();
        }
        // The listener fires once per month change, across the year boundary.
        assertEquals(List.of("2025-12", "2026-01", "2026-02"), shown);
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());
    }
}
