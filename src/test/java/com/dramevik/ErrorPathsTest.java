/*
 * Drives screens through three failure paths and checks what the user sees: a toast with the
 * server's refusal or a fixed error string, and the no-data panel shown in place of the content
 * list. Toast checks go through waitToast, which waits for the expected text and then clears the
 * recorded toast so a later wait cannot be satisfied by an earlier one.
 */
package com.dramevik;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens' error paths: the server's refusal, no server, and nothing to show. */
public class ErrorPathsTest extends SchoolTest {

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitToast(String expected) throws InterruptedException {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // The reset matters when two waits expect the same text, as in
        // unknownStudentGetsTheServersMessage.
        ShadowToast.reset();
    }

    /** The no-data panel's text, or null while it is hidden. */
    private static String panel(Activity activity) {
        // Returning null while hidden lets one assertEquals check both that the panel is shown and
        // its wording.
        return activity.findViewById(R.id.nodata_LL).getVisibility() == View.VISIBLE
                ? ((TextView) activity.findViewById(R.id.nodata_textview)).getText().toString() : null;
    }

    @Test
    public void unknownStudentGetsTheServersMessage() throws Exception {
        signedIn("S9999");
        String refusal = "No student found for this id number, school and session.";
        NewsActivity news = launch(NewsActivity.class);
        waitToast(refusal);
        assertEquals(text(R.string.error_no_data_found), panel(news));
        assertEquals(View.GONE, news.findViewById(R.id.news_listview).getVisibility());
        // The field is static, so it outlives the news screen; it is set to null before the
        // attendance screen starts.
        AttendanceActivity.records = null;
        AttendanceActivity attendance = launch(AttendanceActivity.class);
        waitToast(refusal);
        assertEquals(View.GONE, attendance.findViewById(R.id.attendance_LL_tags).getVisibility());
    }

    @Test
    public void stoppedServerShowsTryLater() throws Exception {
        signedIn("S1001");
        // Closed before launch, so the gallery's request has no server to reach.
        server.close();
        GalleryActivity gallery = launch(GalleryActivity.class);
        waitToast(text(R.string.error_try_later));
        assertEquals(text(R.string.error_try_later), panel(gallery));
    }

    @Test
    public void emptyAnswersShowNoData() throws Exception {
        signedIn("S1002");
        launch(ChatActivity.class);
        waitToast(text(R.string.error_no_data_found));
        // Built directly with the extras the results screen reads, instead of going through the
        // search form.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), LibrarySearchBookResultActivity.class)
                .putExtra("book_category", "Science").putExtra("book_name", "Dragons");
        Activity results = Robolectric.buildActivity(LibrarySearchBookResultActivity.class, search).setup().get();
        waitToast(text(R.string.error_no_data_found));
        assertEquals(text(R.string.error_no_data_found), panel(results));
        assertEquals(View.GONE, results.findViewById(R.id.lib_search_book_result_listview_books).getVisibility());
    }
}
