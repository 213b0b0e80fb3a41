/*
 * Shows the signed-in student's library books in swipeable category tabs, under a header that
 * slides away while a list is dragged. onCreate builds the toolbar and views, then either requests
 * the books or, when the static booksByCategory map still holds an earlier result, builds the
 * pager straight from it. A request goes through sendRequest to the shared queue. Its answer
 * reaches onResponse, handleResponse checks the status field, and handleBooksData fills the static
 * map and sorts the category list before setupPager. The scroll callbacks move the header and call
 * syncFragmentScroll so the other tabs' lists match the header's state, and onBackPressed drops
 * the static map so the next visit fetches again.
 */
package com.dramevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.model.HttpRequest;
import com.model.Task;
import com.observablescrollview.ObservableListView;
import com.observablescrollview.ObservableScrollViewCallbacks;
import com.observablescrollview.ScrollState;
import com.observablescrollview.ScrollUtils;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;
import com.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as its own Volley success and error listener and as the scroll callback for the tab lists;
 * the raw Response.Listener type is why onResponse receives an Object and casts it.
 */
public class LibraryActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener, ObservableScrollViewCallbacks {

    private Toolbar toolbar;
    private View header;
    /**
     * List offset at the start of the current drag, used as the zero point for the header
     * translation; onUpOrCancelMotionEvent resets it to 0 when a touch ends.
     */
    private int scrollY;

    private ViewPager viewPager;
    /**
     * Null until setupPager runs; syncFragmentScroll and getCurrentFragment read it without a null
     * check.
     */
    private CategoryPagerAdapter pagerAdapter;
    private SlidingTabLayout slidingTabs;
    private ProgressDialog progressDialog;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private Activity activityInstance;

    /**
     * Static, so the list outlives this activity instance; handleBooksData passes it to the parser
     * and then sorts it, and setupPager hands it to CategoryPagerAdapter as the tab list.
     */
    public static ArrayList categoryNames = new ArrayList();
    /**
     * Category key to an ArrayList of Task objects, also static; onCreate skips the network
     * request while it is non-null, and onBackPressed clears and nulls it.
     */
    public static HashMap booksByCategory;


     /**
      * Sends a GET whose URL carries the encoded parameters as a query string, and also hands the
      * parameter map to LibraryPostRequest; this activity is passed as both the success and the
      * error listener.
      */
     private void sendRequest(HttpRequest request) {
        try {
            Log.d("Library", request.getUrl() + "?" + request.encodeParams());
            HashMap params = request.getParams();
            LibraryPostRequest postReq = new LibraryPostRequest(this, Request.Method.GET,  request.getUrl() + "?" + request.encodeParams(), this, this, params);
            // Timeout 30000 ms, up to 3 retries, backoff multiplier 1.0.
            postReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // Only queues the request; the result arrives later through onResponse or
            // onErrorResponse, and both of those paths dismiss the progress dialog.
            RequestManager.addToRequestQueue(this, postReq);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure while building or queuing the request shows the retry-later text in the
            // no-data area instead of a pager.
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }



    /**
     * Reached only for a status of 1. getJSONObject throws when "data" is missing, and that
     * exception, like any parse failure, ends in the catch with the retry-later message.
     */
    private void handleBooksData(JSONObject jObject) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject dataObj = jObject.getJSONObject("data");
            booksByCategory = JsonResponseParser.parseIssuedBooks(dataObj, categoryNames);
            // Natural ordering; for String names this is case-sensitive, so ["Science", "art",
            // "Maths"] becomes ["Maths", "Science", "art"], and that order is the tab order.
            Collections.sort(categoryNames);

            for (int i = 0; i < categoryNames.size(); i++) {
                Log.d("libray status" + i, "" + categoryNames.get(i));
            }
            // Debug logging only: each map value is cast to ArrayList and each element to Task, so
            // a value of another type throws into the catch below.
            Set keys = booksByCategory.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                ArrayList list = (ArrayList) booksByCategory.get(key);
                Log.d("bookstatus key", "" + key);
                for (int j = 0; j < list.size(); j++) {
                    Task task = (Task) list.get(j);
                    Log.d("lib book obj", task.getName() + ", " + task.getType());
                }
            }

            // An empty map shows the no-data message rather than an empty pager.
            if (booksByCategory != null && booksByCategory.size() != 0) {
                noDataLayout.setVisibility(View.GONE);
                setupPager();
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.error_no_data_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    /**
     * Brings every page except the visible one in line with the header. With the header shown, a
     * scrolled list goes back to row 0. With it hidden, a list scrolled less than the toolbar
     * height jumps to row 1; with a 56 px toolbar, a list at 20 px moves and one at 300 px stays.
     * The adapter also gets an initial position of 0 or the toolbar height.
     */
    private void syncFragmentScroll(boolean toolbarVisible) {
        int toolbarHeight = toolbar.getHeight();
        pagerAdapter.setInitialPosition(toolbarVisible ? 0 : toolbarHeight);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // The visible page is skipped; its list stays where the user left it.
            if (i == viewPager.getCurrentItem()) {
                continue;
            }
            // Pages whose fragment or view does not exist yet are passed over.
            Fragment f = pagerAdapter.getItemAt(i);
            if (f != null) {
                View v = f.getView();
                if (v != null) {
                    ObservableListView osl = (ObservableListView) v.findViewById(R.id.fragment_observable_listview);
                    if (toolbarVisible) {
                        // Scroll up
                        if (0 < osl.getCurrentScrollY()) {
                            osl.setSelection(0);
                        }
                    } else {
                        if (osl.getCurrentScrollY() < toolbarHeight) {
                            osl.setSelection(1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a network connection this only logs, and the no-data area stays hidden. With a
     * connection, all three stored ids must be non-null; otherwise a toast reports that the
     * profile could not be read and nothing is sent.
     */
    private void requestLibraryBooks() {
        try {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(this));
            } else {
                String idno = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String school_id = UserPrefs.getSchoolId(this);

                if ( idno != null &&
                     session != null &&
                     school_id != null) {

                    // The spinner cannot be cancelled; it is dismissed in handleResponse,
                    // handleBooksData or onErrorResponse.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.progress_lib_books));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    HttpRequest request = new HttpRequest();
                    request.setUrl(MainActivity.apiUrl + ApiEndpoints.getLibraryPath());
                    request.addParam("idno", idno);
                    request.addParam("session", session);
                    request.addParam("school_id", school_id);
                    sendRequest(request);
                } else {
                    //Error
                    Toast.makeText(this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    /**
     * Lifts the header above its siblings so it draws over the pager when translated, and styles
     * the tabs; the pager only gets its adapter later, in setupPager.
     */
    private void setupViews() {
        try {
            header = findViewById(R.id.header);
            ViewCompat.setElevation(header, getResources().getDimension(R.dimen.toolbar_elevation));
            header.bringToFront();

            viewPager = (ViewPager) findViewById(R.id.pager);
            slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);


            slidingTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
            slidingTabs.setSelectedIndicatorColors(
                    getResources().getColor(R.color.white));

            slidingTabs.setDistributeEvenly(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Uses viewPager and slidingTabs, so setupViews must have run first; the tab layout receives
     * the page-change listener, a LibraryPageChangeListener built with this activity.
     */
    private void setupPager() {
        try {
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categoryNames);
            viewPager.setAdapter(pagerAdapter);
            slidingTabs.setViewPager(viewPager);

            slidingTabs.setOnPageChangeListener(new LibraryPageChangeListener(this));
            // Lines up the new pages' lists with the header's current position as soon as the
            // adapter is attached.
            syncFragmentScroll(isToolbarShown());

        } catch(Exception e) {
            e.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    /**
     * Returns the adapter's fragment at the pager's current position; callers check it for null.
     */
    private Fragment getCurrentFragment() {
        return pagerAdapter.getItemAt(viewPager.getCurrentItem());
    }

    /**
     * Exact comparison: any translation strictly between minus the toolbar height and 0 counts as
     * neither shown nor hidden, and onUpOrCancelMotionEvent treats that state as partly shown.
     */
    private boolean isToolbarShown() {
        return ViewHelper.getTranslationY(header) == 0;
    }

    private boolean isToolbarHidden() {
        return ViewHelper.getTranslationY(header) == -(toolbar.getHeight());
    }

    /**
     * Cancels any running header animation before a 200 ms slide back to 0, so two slides never
     * overlap; the lists are synced even when the header was already in place.
     */
    final void showToolbar() {
        if (ViewHelper.getTranslationY(header) != 0) {
            ViewPropertyAnimator.animate(header).cancel();
            ViewPropertyAnimator.animate(header).translationY(0.0f).setDuration(200L).start();
        }
        syncFragmentScroll(true);
    }

    /**
     * Mirror of showToolbar: slides the header up by exactly the toolbar height, so
     * isToolbarHidden is true once the slide ends.
     */
    private void hideToolbar() {
        float headerTranslationY = ViewHelper.getTranslationY(header);
        int toolbarHeight = toolbar.getHeight();
        if (headerTranslationY != -(toolbarHeight)) {
            ViewPropertyAnimator.animate(header).cancel();
            ViewPropertyAnimator.animate(header).translationY(-toolbarHeight).setDuration(200L).start();
        }
        syncFragmentScroll(false);
    }

    private void openSearch() {
        try {
            startActivity(new Intent(this, LibrarySearchBooksActivity.class));
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    // Observable ScrollView Callbacks

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        // Only dragging scrolls move the header here. On the first event of a drag, the current
        // offset becomes the baseline unless the header is already fully hidden. Translation is
        // minus the distance dragged since the baseline, kept between minus the toolbar height and
        // 0: with a 56 px toolbar and a baseline of 100, scrollY 130 gives -30, and 200 gives
        // -100, held at -56.
        if(dragging) {

            int toolbarHeight = toolbar.getHeight();
            float currentHeaderTranslationY = ViewHelper.getTranslationY(header);
            if (firstScroll) {
                if (-toolbarHeight < currentHeaderTranslationY) {
                    this.scrollY = scrollY;
                }
            }
            float headerTranslationY = ScrollUtils.getFloat(-(scrollY - this.scrollY), -toolbarHeight, 0);

            // Stops any slide from showToolbar or hideToolbar so it cannot overwrite the position
            // set directly here.
            ViewPropertyAnimator.animate(header).cancel();
            ViewHelper.setTranslationY(header, headerTranslationY);

        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
            VolleyLog.e("Error: ", volleyError.getMessage());
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
            volleyError.printStackTrace();
        }catch(Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * When a touch ends, the drag baseline is cleared and the header settles according to the
     * visible list. A downward scroll shows the header. An upward scroll hides it only once the
     * list is at least one toolbar height down: with 56 px, scrollY 40 shows it and 80 hides it.
     * With no direction, a half-moved header is shown fully; otherwise the other pages are synced.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        scrollY = 0;
        Fragment f = getCurrentFragment();

        if (f != null) {
            View v = f.getView();
            if (v != null) {
                int toolbarHeight = toolbar.getHeight();
                ObservableListView obs_lv = (ObservableListView) v.findViewById(R.id.fragment_observable_listview);
                if(obs_lv != null) {
                    int scrollY = obs_lv.getCurrentScrollY();
                    if (scrollState == ScrollState.DOWN) {
                        showToolbar();
                    } else if (scrollState == ScrollState.UP) {
                        if (toolbarHeight <= scrollY) {
                            hideToolbar();
                        } else {
                            showToolbar();
                        }
                    } else {
                        if (!isToolbarShown() && !isToolbarHidden()) {
                            // Toolbar is only partly shown: show it fully
                            showToolbar();
                        } else {
                            syncFragmentScroll(isToolbarShown());
                        }
                    }
                }
            }
        }
    }


    /**
     * Casts outside any try, so a non-String answer throws ClassCastException here.
     */
    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);

    }

    /**
     * Expects JSON with an integer "status". A value of 1 passes the whole object to
     * handleBooksData; any other value toasts the server's "msg" and shows no-data. Malformed JSON
     * or a missing field lands in the inner catch with the retry-later message.
     */
    public void handleResponse(String response) {

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Log.d("Library", "server response => " + response.trim() + "\n\n\n");
            if (response != null) {
                try {
                    response = response.trim();
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.getInt("status");
                    if (status == 1) {
                        handleBooksData(jObject);
                    } else {
                        Toast.makeText(getApplicationContext(), jObject.getString("msg"), Toast.LENGTH_LONG).show();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.error_no_data_found));
                    }
                } catch (Exception e) {
                    Log.d("Library", "exception " + response);
                    Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(getString(R.string.error_try_later));
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.error_try_later));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
            e.printStackTrace();
        }

    }

    /**
     * Clearing and nulling the static map makes the next onCreate request the books again instead
     * of reusing them.
     */
    @Override
    public void onBackPressed() {
        try {
            if (booksByCategory != null) {
                booksByCategory.clear();
            }
            booksByCategory = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title and photo setup has its own catch, so a failure there still lets the views
            // and data load below.
            try {
                TextView title = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView studentImage = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
                String screenTileText = getString(R.string.title_activity_library);
                if (screenTileText != null) {
                    title.setText(screenTileText);
                } else {
                    title.setText(getString(R.string.app_name));
                }

                // Set Student Image Here
                String student_photo_local = UserPrefs.getPhotoLocal(this);
                Log.d("image local", "" + student_photo_local);
                // When no path is stored, or the file decodes to null, the bundled student
                // drawable is used; both cases get rounded corners of radius 20.
                if (student_photo_local == null) {

                    studentImage.setImageBitmap(
                            ImageUtils.getRoundedCornerBitmap(
                                    BitmapFactory.decodeResource(getResources(), R.drawable.student),
                                    20));

                } else {
                    Bitmap bm = ImageUtils.decodeBitmapFile(this, student_photo_local);
                    if (bm != null) {
                        studentImage.setImageBitmap(
                                ImageUtils.getRoundedCornerBitmap(
                                        bm,
                                        20));
                    } else {
                        studentImage.setImageBitmap(
                                ImageUtils.getRoundedCornerBitmap(
                                        BitmapFactory.decodeResource(getResources(), R.drawable.student),
                                        20));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activityInstance = this;

            noDataLayout = (LinearLayout) findViewById(R.id.nodata_LL);
            noDataText = (TextView) findViewById(R.id.nodata_textview);
            noDataLayout.setVisibility(View.GONE);

            setupViews();
            // A map left by an earlier instance is reused without a network call.
            if (booksByCategory == null) {
                requestLibraryBooks();
            } else {
                setupPager();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_library, menu);
        return true;
    }

    /**
     * Up in the toolbar goes through onBackPressed, so it also drops the cached books.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_search_books) {
            openSearch();
        } else if(id == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Public, with one View parameter, which is the shape an android:onClick layout attribute
     * calls; errors from opening the page are only logged.
     */
    public void redirectToTechnoSoftHome(View view) {
        try {
            SiteLauncher.openHomePage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
