/*
 * Drives the gallery, homework, library, book search, news, notice and chat screens against the
 * local school server that SchoolTest starts, and compares the visible texts each screen shows.
 * Each test stores a signed-in student, launches the screen with its intent, then uses waitFor to
 * run the main looper until the server's answers have filled the views. Some screens keep their
 * data in static fields, so tests clear those first to force a fresh load. Screens started by a
 * tap are built with next from the intent the previous activity started, and a pager tab's list is
 * reached through page.
 */
package com.dramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fancycoverflow.FancyCoverFlow;
import com.model.Thumbnail;
import com.observablescrollview.CacheFragmentStatePagerAdapter;
import com.observablescrollview.ScrollState;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class SchoolScreensTest extends SchoolTest {
    @Test
    public void galleryTapOpensCoverFlowAtThatItem() throws Exception {
        signedIn("S1001");
        GalleryActivity gallery = launch(GalleryActivity.class);
        GridView grid = gallery.findViewById(android.R.id.list);
        // Waits for three cells and for every thumbnail's image, since the cover flow's bitmap is
        // later compared with the stored one.
        waitFor(() -> grid.getChildCount() == 3 && GalleryActivity.galleryItems.stream().allMatch(t -> ((Thumbnail) t).getImage() != null));
        assertEquals("Sports Day|Science Fair|Annual Function|", texts(grid));
        // Clicks the second cell; its position must carry over as the cover flow's selection.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        FancyCoverFlow flow = next(gallery, GalleryCoverFlowActivity.class).findViewById(R.id.fancyCoverFlow);
        assertEquals(1, flow.getSelectedItemPosition());
        assertEquals("Science Fair|Projects of class 8|", texts(flow.getSelectedView()));
        ImageView image = flow.getSelectedView().findViewById(R.id.adapter_gallery_item_imageview_image);
        // The cover flow shows the bitmap the gallery stored for that item.
        assertEquals(((Thumbnail) GalleryActivity.galleryItems.get(1)).getImage(), ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void homeworkTabsAndDownload() throws Exception {
        signedIn("S1001");
        // Clearing the static data makes the activity load from the server instead of reusing what
        // an earlier test left.
        HomeWorkActivity.homeworkData = null;
        HomeWorkActivity.homeworkList.clear();
        HomeWorkActivity hw = launch(HomeWorkActivity.class);
        ViewPager pager = hw.findViewById(R.id.pager);
        waitFor(() -> page(pager, 0) != null);
        // The sliding tabs layout holds its tab views in its first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) hw.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("11-Dec-2026|12-Dec-2026|", texts(tabs));
        assertEquals("Maths|Worksheet|Fractions, exercise 4.2|Download|English|Essay|My favourite festival|", texts(page(pager, 0)));
        // Child 1 of the first tab's list is the row with the Download button. The download is
        // queued through DownloadManager, whose shadow records the request.
        page(pager, 0).getChildAt(1).findViewById(R.id.adapter_homework_button_download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) hw.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The queued URI is the file's path on the local server.
        assertEquals(server.url("/school/files/hw_maths_8.txt"), shadowOf(downloads.getRequest(0)).getUri().toString());
        // Tapping the second tab must move the pager; the wait then lasts until that tab's
        // fragment list has rows.
        tabs.getChildAt(1).performClick();
        waitFor(() -> pager.getCurrentItem() == 1 && page(pager, 1) != null);
        assertEquals("Science|Project|Model of the water cycle|", texts(page(pager, 1)));
    }

    @Test
    public void libraryTabsAndHeaderFollowsDrag() throws Exception {
        LibraryActivity library = library();
        ViewPager pager = library.findViewById(R.id.pager);
        assertEquals("Science|Stories|", texts(((ViewGroup) library.findViewById(R.id.sliding_tabs)).getChildAt(0)));
        assertTrue(texts(page(pager, 0)).startsWith("The Wonder of Water|Science|Issued|01-12-2026|Return by|15-12-2026|"));
        assertEquals("The Jungle Book|Stories|Issued|10-11-2026|Return by|24-11-2026|Fine|20|", texts(page(pager, 1)));
        View header = library.findViewById(R.id.header);
        // The toolbar must be laid out, because the header's movement is measured against its
        // height.
        int bar = library.findViewById(R.id.toolbar).getHeight();
        assertTrue(bar > 0);
        // The first scroll event, flagged as first, sets the starting point.
        library.onScrollChanged(10, true, true);
        // Scrolling down by more than the toolbar height hides it fully: the translation stops at
        // -bar, not -(bar + 30).
        library.onScrollChanged(10 + bar + 30, false, true);
        assertEquals(-bar, header.getTranslationY(), 0);
        // Scrolling back up by half the bar moves the header down by the same amount, to about
        // -bar/2, with a tolerance of 1 for integer division.
        library.onScrollChanged(10 + bar / 2, false, true);
        assertEquals(-bar / 2, header.getTranslationY(), 1);
        // Releasing while scrolling DOWN brings the header back to 0; the looper runs for 500 ms
        // so the movement can complete.
        library.onUpOrCancelMotionEvent(ScrollState.DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, header.getTranslationY(), 0);
    }

    @Test
    public void bookSearchResultsAndEmptyQuery() throws Exception {
        LibraryActivity library = library();
        shadowOf(library).clickMenuItem(R.id.action_search_books);
        LibrarySearchBooksActivity search = next(library, LibrarySearchBooksActivity.class);
        ((EditText) search.findViewById(R.id.lib_search_edittext_category)).setText(" science ");
        search.searchBooks(null);
        ListView results = next(search, LibrarySearchBookResultActivity.class).findViewById(R.id.lib_search_book_result_listview_books);
        waitFor(() -> results.getChildCount() == 2);
        // Each result row shows title, category, availability and count; a count of 0 still lists
        // the book.
        assertEquals("The Wonder of Water|Science|Available|3|Stars and Planets|Science|Available|0|", texts(results));
        ((EditText) search.findViewById(R.id.lib_search_edittext_category)).setText("");
        // An empty query still opens the result screen: the query error is toasted and the result
        // screen shows the no-data text.
        search.searchBooks(null);
        Activity empty = next(search, LibrarySearchBookResultActivity.class);
        assertEquals(empty.getString(R.string.error_search_query), ShadowToast.getTextOfLatestToast());
        assertEquals(empty.getString(R.string.error_no_data_found), ((TextView) empty.findViewById(R.id.nodata_textview)).getText().toString());
    }

    @Test
    public void newsListed() throws Exception {
        signedIn("S1001");
        ListView list = launch(NewsActivity.class).findViewById(R.id.news_listview);
        // News rows show the day and month apart from the year.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Winter timings|5 Dec|2026|Quiz winners|20 Nov|2026|", texts(list));
    }

    @Test
    public void noticesAndReadMore() throws Exception {
        signedIn("S1001");
        // Clears the static section order so the screen rebuilds it from the server's answer.
        NoticeActivity.noticeList.clear();
        ListView list = launch(NoticeActivity.class).findViewById(R.id.notices_listview);
        waitFor(() -> list.getChildCount() > 0);
        StringBuilder shown = new StringBuilder();
        // Reads every adapter row, not only the visible children, by building each row's view
        // afresh.
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.append(texts(list.getAdapter().getView(i, null, list)));
        // Each date is followed by the notices under it, in the order the adapter gives.
        assertTrue(shown.toString(), shown.toString().matches("10-Dec-2026\\|.*Parents meet the teachers on Saturday at 10:00\\.\\|.*"
                + "01-Dec-2026\\|.*December fee is due by the 15th\\.\\|.*Winter uniform from 1 December\\.\\|.*"));
        // Child 1 is the first notice row below its date header. Its read-more button opens a
        // dialog with the title and full text.
        list.getChildAt(1).findViewById(R.id.adapter_feedetails_item_button_read_more).performClick();
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("Parent meeting|") && dialog.contains("Parents meet the teachers on Saturday at 10:00.|"));
    }

    @Test
    public void chatListsMessagesAndSends() throws Exception {
        signedIn("S1001");
        ChatActivity chat = launch(ChatActivity.class);
        ListView list = chat.findViewById(R.id.fragment_observable_listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Library|Can I keep the book one more week?|02-12-2026|Yes, until 22 December.|03-12-2026|", texts(list));
        // Sending with an empty topic and message must be refused with this toast.
        chat.sendMessage(null);
        waitFor(() -> "Please write a topic and a message.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) chat.findViewById(R.id.compose_edittext_topic)).setText("Bus");
        ((EditText) chat.findViewById(R.id.compose_edittext_message)).setText("Is Bus A late today?");
        chat.sendMessage(null);
        // The sent message is appended as a third row, dated today in dd-MM-yyyy by the device
        // clock.
        waitFor(() -> list.getChildCount() == 3);
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertTrue(texts(list).endsWith("|Bus|Is Bus A late today?|" + today + "|"));
        // The topic field is emptied after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.compose_edittext_topic)).getText().toString());
    }

    /**
     * Shared library setup: signs in, clears the static books and category names so the activity
     * fetches them, and waits until the first tab's list has rows.
     */
    private LibraryActivity library() throws InterruptedException {
        signedIn("S1001");
        LibraryActivity.booksByCategory = null;
        LibraryActivity.categoryNames.clear();
        LibraryActivity library = launch(LibraryActivity.class);
        waitFor(() -> page(library.findViewById(R.id.pager), 0) != null);
        return library;
    }

    /** The list of a pager's tab, once shown. */
    private static ListView page(ViewPager pager, int tab) {
        // Returns null until the adapter, the fragment at that tab, its view and its list all
        // exist. A list with one child or none also counts as not shown yet, so waitFor can poll
        // this.
        CacheFragmentStatePagerAdapter adapter = (CacheFragmentStatePagerAdapter) pager.getAdapter();
        View v = adapter == null || adapter.getItemAt(tab) == null ? null : adapter.getItemAt(tab).getView();
        ListView list = v == null ? null : v.findViewById(R.id.fragment_observable_listview);
        return list != null && list.getChildCount() > 1 ? list : null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next intent
        // the given activity started.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
