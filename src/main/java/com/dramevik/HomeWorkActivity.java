/*
 * Shows homework in swipeable tabs beneath a header that slides away as lists scroll. onCreate
 * reuses the static homeworkData and homeworkList when homeworkData is set; otherwise
 * fetchHomework posts the user's id number, session and school id through Volley. The activity is
 * its own response and error listener, so handleResponse checks the status, showHomeworkData
 * parses the data, and setupPager builds the TabPagerAdapter over homeworkList. Scroll callbacks
 * from the tab lists move the header between 0 and minus the toolbar height, and
 * updateFragmentScroll realigns the other tabs. Back clears homeworkData so the next visit fetches
 * again.
 */
package com.dramevik;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.android.volley.toolbox.StringRequest;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.model.HttpRequest;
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
import java.util.HashMap;

import org.json.JSONObject;

/**
 * This Activity fetches data from server and displays in the form of tabular view
 */
public class HomeWorkActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener, ObservableScrollViewCallbacks {

    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout slidingTabs;
    private View header;
    /**
     * The scroll position where the current drag started. The header's offset is the distance
     * scrolled since that point, and the value is reset to 0 when the finger lifts.
     */
    private int lastScrollY;

    private Activity currentActivity;
    /**
     * Static, so it outlives the activity. A non-null value makes onCreate skip the network fetch,
     * and onBackPressed clears it.
     */
    public static HashMap homeworkData;
    /**
     * Filled by JsonResponseParser.parseHomework and handed to TabPagerAdapter, so the parser and
     * the pager share one list.
     */
    public static ArrayList homeworkList = new ArrayList();

    private void sendRequest(HttpRequest request) {

        try {
            HashMap params = request.getParams();
            // This activity is both the success listener and the error listener, so a reply lands
            // in onResponse or in onErrorResponse.
            StringRequest postRequest = new HomeWorkPostRequest(this, Request.Method.POST, request.getUrl(), this, this, params);
            // Waits up to 30000 ms per attempt, with 3 retries and a backoff multiplier of 1.0.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            RequestManager.addToRequestQueue(this, postRequest);

        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request shows the retry-later message in the no-data
            // panel.
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }

    }

    /**
     * Runs only after a status of 1. It dismisses the spinner, parses the "data" object, and
     * chooses between the no-data panel and the tabs.
     */
    private void showHomeworkData(JSONObject response) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject dataObj = response.getJSONObject("data");
            // The parser fills homeworkList and returns the map. The emptiness check below looks
            // only at the returned map.
            homeworkData = JsonResponseParser.parseHomework(dataObj,homeworkList);

            if (homeworkData == null || homeworkData.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.error_no_data_found));
            } else {
                noDataLayout.setVisibility(View.GONE);
                // Update ViewPager
                setupPager();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    // Aligns the lists of the other tabs with the header being shown or hidden.
    private void updateFragmentScroll(boolean isShown) {
        // The offset is the toolbar height. The adapter gets 0 or that offset as the start
        // position for fragments it creates later.
        int offset = toolbar.getHeight();
        pagerAdapter.setInitialPosition(isShown ? 0 : offset);
        for (int i = 0, k = pagerAdapter.getCount(); i < k; i++) {
            // The current page is skipped because the user is scrolling it directly.
            if (i != pager.getCurrentItem()) {
                Fragment f = pagerAdapter.getItemAt(i);
                if (f != null) {
                    View view = f.getView();
                    if (view != null) {
                        ObservableListView listView = (ObservableListView) view.findViewById(R.id.fragment_observable_listview);
                        if (isShown) {
                            // When the header is shown, any list that is scrolled at all jumps
                            // back to its first row.
                            if (listView.getCurrentScrollY() > 0) {
                                listView.setSelection(0);
                            }
                        } else {
                            // When the header is hidden, a list scrolled less than the offset
                            // moves to its second row. For example, with a toolbar height of 56
                            // and a list at 20, it calls setSelection(1).
                            if (listView.getCurrentScrollY() < offset) {
                                listView.setSelection(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When there is no network, it only logs the state, with no dialog, toast or no-data panel.
     * All three profile values must be stored, or the user gets a toast and no request is sent.
     */
    private void fetchHomework() {
        try {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Log.d("Network state", NetworkUtils.isNetworkAvailable(this) + "");
            } else {

                String idNo = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String schoolId = UserPrefs.getSchoolId(this);
                if (idNo != null && session != null && schoolId != null) {
                    // The dialog can't be cancelled. handleResponse or onErrorResponse dismisses
                    // it once the request finishes.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.progress_homework));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    HttpRequest request = new HttpRequest();
                    // The endpoint is MainActivity.apiUrl with the homework path appended, and the
                    // user's identifiers go in the POST body.
                    String url = MainActivity.apiUrl + ApiEndpoints.getHomeworkPath();
                    request.setUrl(url);
                    request.addParam("idno", idNo);
                    request.addParam("session", session);
                    request.addParam("school_id", schoolId);

                    sendRequest(request);
                } else {
                    Toast.makeText(this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    private void setupViews() {
        try {
            header = findViewById(R.id.header);
            // The elevation and bringToFront keep the sliding header drawn above the pager while
            // it moves.
            ViewCompat.setElevation(header, getResources().getDimension(R.dimen.toolbar_elevation));
            header.bringToFront();
            pager = (ViewPager) findViewById(R.id.pager);
            slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
            slidingTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
            slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.white));
            slidingTabs.setDistributeEvenly(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupPager() {
        try {
            // The adapter reads homeworkList, so this must run only after the list has been
            // filled, whether by parsing or from the cached static.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), homeworkList);
            pager.setAdapter(pagerAdapter);
            slidingTabs.setViewPager(pager);
            slidingTabs.setOnPageChangeListener(new HomeWorkPageChangeListener(this));
            // Realigns each tab's list with the header's current state. isHeaderShown is true only
            // when the translation is exactly 0.
            updateFragmentScroll(isHeaderShown());

        } catch (Exception ex) {
            ex.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    private Fragment getCurrentFragment() {
        return pagerAdapter.getItemAt(pager.getCurrentItem());
    }

    private boolean isHeaderShown() {
        // Both checks compare floats exactly, so a header caught partway through a drag counts as
        // neither shown nor hidden.
        return ViewHelper.getTranslationY(header) == 0;
    }

    private boolean isHeaderHidden() {
        return ViewHelper.getTranslationY(header) == -toolbar.getHeight();
    }

    final void showHeader() {
        if (ViewHelper.getTranslationY(header) != 0) {
            // Cancelling first stops an animation already running from fighting the new 200 ms
            // slide. The slide starts only if the header isn't already at 0.
            ViewPropertyAnimator.animate(header).cancel();
            ViewPropertyAnimator.animate(header).translationY(0.0F).setDuration(200L).start();
        }

        updateFragmentScroll(true);
    }

    private void hideHeader() {
        int headerHeight = toolbar.getHeight();
        // The header is hidden by moving it up by exactly the toolbar height, which is the value
        // isHeaderHidden checks for.
        if (ViewHelper.getTranslationY(header) != -headerHeight) {
            ViewPropertyAnimator.animate(header).cancel();
            ViewPropertyAnimator.animate(header).translationY(-headerHeight).setDuration(200L).start();
        }

        updateFragmentScroll(false);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The header follows the finger only during a drag. Fling and settling motion are handled
        // in onUpOrCancelMotionEvent.
        if (dragging) {
            int toolbarHeight = toolbar.getHeight();
            float currentHeaderTranslationY = ViewHelper.getTranslationY(header);
            // On the first scroll of a drag, the baseline is recorded only if the header is not
            // already fully hidden.
            if (firstScroll) {
                if (-toolbarHeight < currentHeaderTranslationY) {
                    lastScrollY = scrollY;
                }
            }
            // The offset is limited to the range from -toolbarHeight to 0. With a toolbar height
            // of 56 and a baseline of 100, a scrollY of 130 gives -30, a scrollY of 200 gives -56,
            // and a scrollY of 80 gives 0.
            float headerTranslationY = ScrollUtils.getFloat(-(scrollY - lastScrollY), -toolbarHeight, 0);
            // Cancelling keeps a running show or hide animation from overwriting the offset set
            // directly here.
            ViewPropertyAnimator.animate(header).cancel();
            ViewHelper.setTranslationY(header, headerTranslationY);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Resetting the baseline means the next drag measures from its own start.
        lastScrollY = 0;
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        int toolbarHeight = toolbar.getHeight();
        ObservableListView listView = (ObservableListView) view.findViewById(R.id.fragment_observable_listview);
        if (listView == null) {
            return;
        }
        int scrollY = listView.getCurrentScrollY();
        // Scrolling down always reveals the header. Scrolling up hides it only once the list is at
        // least a toolbar height down; with a height of 56, a scrollY of 40 shows it and a scrollY
        // of 60 hides it.
        if (scrollState == ScrollState.DOWN) {
            showHeader();
        } else if (scrollState == ScrollState.UP) {
            if (toolbarHeight <= scrollY) {
                hideHeader();
            } else {
                showHeader();
            }
        } else {
            // Even if onScrollChanged occurs without scrollY changing, toolbar
            // should be adjusted
            if (!isHeaderShown() && !isHeaderHidden()) {
                // Toolbar is moving but doesn't know which to move:
                // you can change this to hideHeader()
                showHeader();
            } else {
                // The header is already settled, so only the other tabs' lists need realigning.
                updateFragmentScroll(isHeaderShown());
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // A StringRequest delivers its body as a String, which makes the cast hold.
        handleResponse((String) response);
    }

    /**
     * A status of 1 means success. Any other status shows the server's "msg" text. Null input or a
     * parse failure shows the retry-later message.
     */
    public void handleResponse(String jsonResponse) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (jsonResponse != null) {
                try {
                    // The body is trimmed so surrounding whitespace doesn't break JSON parsing.
                    JSONObject response = new JSONObject(jsonResponse.trim());
                    int status = response.getInt("status");
                    if (status == 1) {
                        showHomeworkData(response);
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_LONG).show();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.error_no_data_found));
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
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

    @Override
    public void onBackPressed() {
        try {
            // Clearing the static cache makes the next opening of this screen fetch fresh data.
            // The left-slide exit mirrors the right-slide entry.
            if (homeworkData != null) {
                homeworkData.clear();
            }
            homeworkData = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The up arrow is reported as android.R.id.home, and onOptionsItemSelected sends it to
            // onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            try {
                TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView profileImageView = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);

                // Falls back to the app name for the title if no title string is found.
                String title = getString(R.string.title_activity_home_work);
                if (title != null) {
                    titleTextView.setText(title);
                } else {
                    titleTextView.setText(getString(R.string.app_name));
                }

                String photoLocal = UserPrefs.getPhotoLocal(this);
                if (photoLocal != null) {
                    Bitmap bMap = ImageUtils.decodeBitmapFile(this, photoLocal);
                    if (bMap != null) {
                        bMap = ImageUtils.getRoundedCornerBitmap(bMap, 20);
                        profileImageView.setImageBitmap(bMap);
                    } else {
                        // When the local photo won't decode, or when none is stored, the bundled
                        // student drawable is shown with the same rounding.
                        bMap = ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20);
                        profileImageView.setImageBitmap(bMap);
                    }
                } else {
                    Bitmap bMap = ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20);
                    profileImageView.setImageBitmap(bMap);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            currentActivity = this;

            noDataLayout = (LinearLayout) findViewById(R.id.nodata_LL);
            noDataText = (TextView) findViewById(R.id.nodata_textview);
            // The panel stays hidden until an error or an empty result shows it.
            noDataLayout.setVisibility(View.GONE);

            setupViews();
            // Cached data builds the tabs straight away without a network call.
            if (homeworkData == null) {
                fetchHomework();
            } else {
                setupPager();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so this activity adds no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings action is consumed with no effect.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands off to SiteLauncher.openHomePage; exceptions are only logged.
     */
    public void redirectToTechnoSoftHome(View view) {
        try {
            SiteLauncher.openHomePage(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
