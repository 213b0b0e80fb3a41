/*
 * Loads the signed-in student's attendance months from the server and shows them on a month
 * calendar, with the student's photo in the toolbar. onCreate either calls fetchAttendance or,
 * when the static records list still holds an earlier result, goes straight to populateCalendar. A
 * fetch shows a blocking spinner and posts idno, session and school_id through Volley with this
 * activity as both listeners. handleResponse checks the status, parseResponseData builds records,
 * and populateCalendar derives the month and year range and hands records to the calendar view.
 * records is static, so it outlives each instance and is shared by all of them; only onBackPressed
 * clears it.
 */
package com.dramevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.calendarview.CustomCalendarView;
import com.model.Article;
import com.model.HttpRequest;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {


    private Activity activity;
    CustomCalendarView calendarView;
    private ProgressDialog progressDialog;
    /**
     * Static, so a loaded list is reused by the next instance of this screen; it is set back to
     * null only in onBackPressed, which makes the next visit fetch again.
     */
    public static ArrayList records;


    /**
     * Without a network connection it only logs and returns, so the user sees no spinner and no
     * message. If any of the three stored profile values is null, a toast replaces the request.
     * Otherwise the spinner is shown before the request is queued; it cannot be cancelled by the
     * user, so it stays until a reply or an error dismisses it.
     */
    private void fetchAttendance() {
        try {

            if (NetworkUtils.isNetworkAvailable(AttendanceActivity.this)) {

                String idNo = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String schoolId = UserPrefs.getSchoolId(this);
                if (idNo != null && session != null && schoolId != null) {

                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.progress_attendance));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                    HttpRequest httpRequest = new HttpRequest();

                    // The endpoint path is appended to the base URL held statically by
                    // MainActivity.
                    httpRequest.setUrl(MainActivity.apiUrl + ApiEndpoints.getAttendancePath());
                    httpRequest.addParam("idno", idNo);
                    httpRequest.addParam("session", session);
                    httpRequest.addParam("school_id", schoolId);

                    sendRequest(httpRequest);
                } else {
                    Toast.makeText(this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(AttendanceActivity.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendRequest(HttpRequest httpRequest) {
        try {
            String url = httpRequest.getUrl();
            HashMap params = httpRequest.getParams();

            // The activity is passed for both listener arguments, so replies land in the two
            // callbacks below.
            StringRequest postRequest = new AttendanceRequest(this, Request.Method.POST, url, this, this, params);
            // Volley waits 30000 ms on the first try and retries up to 3 times; each retry adds
            // the current timeout times the multiplier of 1, so the waits run 30, 60, 120 and 240
            // seconds.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 3, 1f);
            postRequest.setRetryPolicy(retryPolicy);
            RequestManager.addToRequestQueue(this, postRequest);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached only when the status is 1. The spinner is dismissed here as well as in
     * handleResponse, so either path leaves it closed. A missing "data" object throws and ends in
     * the retry toast; a null or empty result shows the no-data toast and builds no calendar.
     */
    private void parseResponseData(JSONObject response) {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            records = JsonResponseParser.parseAttendanceMonths(response.getJSONObject("data"));

            if (records != null && records.size() > 0) {


                populateCalendar();
            } else {
                Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        }
    }

    private void populateCalendar() {

        try {


            calendarView = (CustomCalendarView) findViewById(R.id.calendar_view);


            // Only the first and last entries set the range; the whole list is handed to the view
            // further down.
            Article firstMonth = (Article) records.get(0);
            Article lastMonth = (Article) records.get(records.size() - 1);

            String[] months = getResources().getStringArray(R.array.months_calendar);
            int startMonthIndex = 0;
            int endMonthIndex = 0;
            // Each months_calendar entry found in a record's getUrl text overwrites that record's
            // index, so the highest matching index wins and no match leaves 0. For example, if the
            // first record matches entries 3 and 7, startMonthIndex ends as 7.
            for (int i = 0; i < months.length; i++) {

                if (firstMonth.getUrl().contains(months[i])) {
                    startMonthIndex = i;
                }

                if (lastMonth.getUrl().contains(months[i])) {
                    endMonthIndex = i;
                }
            }
            // The start year must parse as an integer from the first record's title, or the catch
            // below stops the whole setup. The end year is always the current year, not read from
            // the last record.
            int startYear = Integer.parseInt(firstMonth.getTitle());
            int endYear = Calendar.getInstance().get(Calendar.YEAR);

            // The range and records are given to the view before init; the week start, overflow
            // setting, today's date and listener are applied after it.
            calendarView.setContext(AttendanceActivity.this);
            calendarView.setInitialValues(startMonthIndex, endMonthIndex, startYear, endYear);
            calendarView.setUserObject(records);
            calendarView.init();


            Calendar todayDate = Calendar.getInstance(Locale.getDefault());
            calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
            calendarView.setShowOverflowDate(false);
            calendarView.setCalendar(todayDate);
            calendarView.setCalendarListener(new AttendanceDateListener(AttendanceActivity.this));

            ((LinearLayout) findViewById(R.id.attendance_LL_tags)).setVisibility(View.VISIBLE);


        } catch (Exception e) {
            // Failures only print the stack trace: no toast appears and the tag row stays hidden,
            // since it is made visible as the last step.
            e.printStackTrace();
        }
    }

    /**
     * Volley reports connection failures, timeouts after the last retry and error HTTP statuses
     * here; the spinner is closed and a generic retry toast is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();

            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {

        // The listener is declared without a type parameter, so the reply arrives as Object and is
        // cast back to the String that a StringRequest delivers.
        handleResponse((String) response);
    }


    /**
     * Expects a JSON object with an integer "status": 1 passes it on to parseResponseData, and any
     * other value shows the server's "msg" text as a long toast. Invalid JSON or a missing key
     * falls into the inner catch and shows the generic retry toast, as does a null reply.
     */
    public void handleResponse(String response) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }


            if (response != null) {

                try {
                    String jsonString = response.trim();

                    JSONObject jsonObject = new JSONObject(jsonString);

                    int status = jsonObject.getInt("status");
                    if (status == 1) {

                        /// process response
                        parseResponseData(jsonObject);

                    } else {

                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Empties and drops the shared records so the next visit fetches fresh data; the up button in
     * the toolbar reaches this too. super is not called: finish closes the screen, and
     * overridePendingTransition, called after it, sets the slide animation for this exit.
     */
    @Override
    public void onBackPressed() {
        try {
            if (records != null) {
                records.clear();
                records = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and calendar views can be looked up.
        setContentView(R.layout.activity_attendance);

        try {


            // The toolbar becomes the action bar, and its up arrow is routed to onBackPressed by
            // onOptionsItemSelected.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            /// set title
            try {
                // Toolbar errors are caught on their own so the attendance load below still runs.
                TextView mToolbarTv = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView T_imageView_student_image = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
                String toolbarTitle = getString(R.string.title_activity_attendance);

                if (toolbarTitle != null) {
                    mToolbarTv.setText(toolbarTitle);
                } else {
                    mToolbarTv.setText(getString(R.string.app_name));
                }


                // The stored photo is decoded and rounded with a radius argument of 20; when no
                // path is stored or decoding returns null, the bundled student drawable is rounded
                // the same way instead.
                String photo_loc = UserPrefs.getPhotoLocal(AttendanceActivity.this);
                if (photo_loc != null) {
                    Bitmap student_bm = ImageUtils.decodeBitmapFile(AttendanceActivity.this, photo_loc);
                    if (student_bm != null) {
                        T_imageView_student_image.setImageBitmap(ImageUtils.getRoundedCornerBitmap(student_bm, 20));
                    } else {
                        T_imageView_student_image.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20));
                    }
                } else {
                    T_imageView_student_image.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity = this;

            // A non-null list from an earlier load skips the request and is shown instead.
            if (records == null)
                fetchAttendance();
            else
                populateCalendar();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the home page through SiteLauncher; the View parameter matches the signature a layout
     * onClick attribute requires and is not used.
     */
    public void redirectToTechnoSoftHome(View view) {
        try {
            SiteLauncher.openHomePage(AttendanceActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without inflating any menu resource, so no items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The settings id is consumed with no action; the home id acts like Back, clearing records and
     * playing the slide-out transition; other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

}
