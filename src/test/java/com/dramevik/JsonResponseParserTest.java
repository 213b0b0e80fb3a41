/*
 * Feeds hand-written JSON to each JsonResponseParser method and checks how entries are placed: by
 * their "order" value, by day number or by "sequence", with a blank filler at each skipped
 * position, entries without an order appended after, and the string "null" or JSON null read as an
 * empty string. Keyed sections are also checked for the list of keys they fill in.
 */
package com.dramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.app.util.JsonResponseParser;
import com.model.Article;
import com.model.Credentials;
import com.model.Customer;
import com.model.Playlist;
import com.model.Setting;
import com.model.Slide;
import com.model.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** JsonResponseParser's placing by "order" and filling of gaps, once per code shape. */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseParserTest {

    /**
     * Lets JSON be written with single quotes inside Java strings; q("{'a':1}") gives {"a":1}.
     */
    private static String q(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void flatListPlacesByOrderPadsGapsAndBlanksNulls() throws Exception {
        ArrayList news = JsonResponseParser.parseNews(new JSONObject(q("{'a':{'date':'d3','name':'third','content':'null','image':null,'order':3},"
                + "'b':{'date':'d1','name':'first','content':'c1','image':'i1','order':1},"
                + "'c':{'date':'d4','name':'last','content':'c4','image':'i4','order':null}}")));
        // Orders 3 and 1 fill positions 2 and 0, position 1 gets an empty Slide, and the entry
        // with a null order goes after them, giving four items.
        assertEquals(4, news.size());
        assertEquals("first", ((Slide) news.get(0)).getLabel());
        assertNull(((Slide) news.get(1)).getLabel());
        Slide third = (Slide) news.get(2);
        // The string "null" and JSON null both come out as empty strings.
        assertEquals("third|||d3", third.getLabel() + "|" + third.getCaption() + "|" + third.getLink() + "|" + third.getName());
        assertEquals("last", ((Slide) news.get(3)).getLabel());
    }

    @Test
    public void datedSectionsKeepKeyOrderWithNaGaps() throws Exception {
        ArrayList keys = new ArrayList();
        HashMap notices = JsonResponseParser.parseNotices(new JSONObject(q("{'1':{'date':'01-Dec','order':3,'notice':{"
                + "'1':{'notice_head':'h1','notice_detail':'d1','file':'null'},'2':{'notice_head':'h2','notice_detail':'d2','file':'f2'}}},"
                + "'2':{'date':'10-Dec','order':1,'notice':{'1':{'notice_head':'h3','notice_detail':'d3','file':null}}}}")), keys);
        // Orders 1 and 3 put "10-Dec" and "01-Dec" at positions 0 and 2, and the skipped position
        // 1 is filled with "NA".
        assertEquals(List.of("10-Dec", "NA", "01-Dec"), keys);
        List dec1 = (List) notices.get("01-Dec");
        assertEquals(2, dec1.size());
        // The item whose file is "null" gets an empty type.
        assertEquals("h1|d1|", ((Setting) dec1.get(0)).getKey() + "|" + ((Setting) dec1.get(0)).getValue() + "|" + ((Setting) dec1.get(0)).getType());
        assertEquals("h3", ((Setting) ((List) notices.get("10-Dec")).get(0)).getKey());
    }

    @Test
    public void datedSectionsWithoutOrderTakeOneKeyEachInTurn() throws Exception {
        ArrayList keys = new ArrayList();
        JsonResponseParser.parseNotices(new JSONObject(q("{'1':{'date':'01-Dec','order':null,'notice':{"
                + "'1':{'notice_head':'h1','notice_detail':'d1','file':''},'2':{'notice_head':'h2','notice_detail':'d2','file':''}}},"
                + "'2':{'date':'10-Dec','order':null,'notice':{'1':{'notice_head':'h3','notice_detail':'d3','file':''}}}}")), keys);
        // With every order null, keys follow the sections' order in the JSON.
        assertEquals(List.of("01-Dec", "10-Dec"), keys);
    }

    @Test
    public void monthsByOrderAndDaysByDayNumber() throws Exception {
        ArrayList months = JsonResponseParser.parseAttendanceMonths(new JSONObject(q("{'1':{'year':'2026','month':'December','order':2,"
                + "'days':{'3':{'att':'A'},'1':{'att':'P'}}},'2':{'year':'2026','month':'November','order':1,'days':{}}}")));
        // November's order 1 puts it before December's order 2.
        assertEquals("November", ((Article) months.get(0)).getUrl());
        List days = ((Article) months.get(1)).getTags();
        // Days 1 and 3 fill positions 0 and 2, and day 2, absent from the JSON, becomes an empty
        // entry, giving three.
        assertEquals(3, days.size());
        assertEquals("1P", ((Credentials) days.get(0)).getUsername() + ((Credentials) days.get(0)).getPassword());
        assertNull(((Credentials) days.get(1)).getUsername());
        assertEquals("3A", ((Credentials) days.get(2)).getUsername() + ((Credentials) days.get(2)).getPassword());
    }

    @Test
    public void feeLedgersBySequenceWithHeaderRowAndMonthsByOrder() throws Exception {
        // A started Activity is passed in because the header row's text comes from a string
        // resource.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList ledgers = JsonResponseParser.parseFeeLedgers(activity, new JSONArray(q("[{'subject':'Bus','sequence':2,'months':{"
                + "'1':{'month':'Dec','amount':'600','given':null,'status':'Due','order':2}}},"
                + "{'subject':'Tuition','sequence':1,'months':{'1':{'month':'Nov','amount':'1500','given':'1500','status':'Paid','date':'05-11','order':1}}}]")));
        assertEquals("Tuition", ((Playlist) ledgers.get(0)).getTitle());
        List tuition = ((Playlist) ledgers.get(0)).getItems();
        // Each ledger starts with a header row, so its months begin at position 1.
        assertEquals(activity.getString(R.string.month), ((Customer) tuition.get(0)).getFirstName());
        assertEquals("Nov", ((Customer) tuition.get(1)).getFirstName());
        List bus = ((Playlist) ledgers.get(1)).getItems();
        // Bus's single month has order 2, so it lands at position 2 behind the header and an empty
        // filler.
        assertEquals(3, bus.size());
        assertNull(((Customer) bus.get(1)).getFirstName());
        // A null "given" comes out as an empty string.
        assertEquals("Dec||Due", ((Customer) bus.get(2)).getFirstName() + "|" + ((Customer) bus.get(2)).getPhone() + "|" + ((Customer) bus.get(2)).getCity());
    }

    @Test
    public void issuedBooksByCategoryInOrder() throws Exception {
        ArrayList keys = new ArrayList();
        HashMap books = JsonResponseParser.parseIssuedBooks(new JSONObject(q("{'Stories':{"
                + "'1':{'book_name':'B2','book_category':'Stories','issue_date':'i','return_date':'r','fine':'20','order':2},"
                + "'2':{'book_name':'B1','book_category':'Stories','issue_date':'i','return_date':'r','order':1}},"
                + "'Science':{'1':{'book_name':'W','book_category':'Science','issue_date':'i','return_date':'r','fine':null,'order':1}}}")), keys);
        // Categories follow the JSON's key order, and within a category books follow their order
        // values.
        assertEquals(List.of("Stories", "Science"), keys);
        List stories = (List) books.get("Stories");
        assertEquals("B1 B2 20", ((Task) stories.get(0)).getName() + " " + ((Task) stories.get(1)).getName() + " " + ((Task) stories.get(1)).getNote());
        // A null fine gives an empty note.
        assertEquals("", ((Task) ((List) books.get("Science")).get(0)).getNote());
    }
}
