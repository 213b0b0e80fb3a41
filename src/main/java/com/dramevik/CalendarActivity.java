/*
 * Fetches the student's calendar details from the server and shows them, month by month, on a
 * calendar view, with the student's photo in the toolbar. onCreate runs fetchCalendar unless the
 * static records list still holds an earlier result, in which case populateCalendar runs directly.
 * A fetch shows a spinner that cannot be cancelled and posts idno, session and school_id through
 * Volley, with this activity receiving both success and error. handleResponse checks the status,
 * parseResponseData fills records, and populateCalendar works out the month and year range before
 * handing records to the view. records is static and shared by all instances until onBackPressed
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
import com.calendarview.CustomCalendarViewForCalendar;
import com.model.Group;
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

public class CalendarActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

    CustomCalendarViewForCalendar calendarView;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Static, so it survives this activity and lets a later instance skip the fetch; only
     * onBackPressed resets it to null.
     */
    public static ArrayList records;

    /**
     * With no network the state is only logged, so nothing visible happens. A null id, session or
     * school id in the stored profile gives a toast and no request. Otherwise the spinner goes up
     * before the request is queued and is closed only by handleResponse, parseResponseData or
     * onErrorResponse.
     */
    private void fetchCalendar() {
        try {

            if (NetworkUtils.isNetworkAvailable(CalendarActivity.this)) {

                String idNo = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String schoolId = UserPrefs.getSchoolId(this);
                if (idNo != null && session != null && schoolId != null) {

                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.progress_calendar_details));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                    HttpRequest httpRequest = new HttpRequest();

                    // The calendar endpoint path is joined to the base URL that MainActivity holds
                    // statically.
                    httpRequest.setUrl(MainActivity.apiUrl + ApiEndpoints.getCalendarPath());
                    httpRequest.addParam("idno", idNo);
                    httpRequest.addParam("session", session);
                    httpRequest.addParam("school_id", schoolId);

                    sendRequest(httpRequest);
                } else {
                    Toast.makeText(this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(CalendarActivity.this));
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

            // Passed as both listener arguments, so results arrive in onResponse and onErrorResponse
            // below.
            StringRequest postRequest = new CalendarPostRequest(this, Request.Method.POST, url, this, this, params);
            // First attempt waits 30000 ms, with up to 3 retries; the multiplier of 1 adds the
            // current timeout on each retry, giving waits of 30, 60, 120 and 240 seconds.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 3, 1f);
            postRequest.setRetryPolicy(retryPolicy);
            RequestManager.addToRequestQueue(this, postRequest);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only after a status of 1. Closing the spinner here too means it is shut on this path
     * whatever happened earlier. The "data" object is parsed into records; if it is missing the
     * retry toast is shown, and a null or empty list gives the no-data toast with no calendar.
     */
    private void parseResponseData(JSONObject response) {
        try {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            records = JsonResponseParser.parseAttendanceWithReasons(response.getJSONObject("data"));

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
            calendarView = (CustomCalendarViewForCalendar) findViewById(R.id.calendar_view);
            // The first and last groups fix the range; the full list goes to the view afterwards.
            Group firstMonth = (Group) records.get(0);
            Group lastMonth = (Group) records.get(records.size() - 1);

            String[] months = getResources().getStringArray(R.array.months_calendar);
            int startMonthIndex = 0;
            int endMonthIndex = 0;
            // A months_calendar entry contained in a group's getLabel text sets that group's
            // index; later matches overwrite earlier ones, so the highest matching index is kept
            // and 0 stays when none match. If the last group matches entries 2 and 9,
            // endMonthIndex ends as 9.
            for (int i = 0; i < months.length; i++) {

                if (firstMonth.getLabel().contains(months[i])) {
                    startMonthIndex = i;
                }

                if (lastMonth.getLabel().contains(months[i])) {
                    endMonthIndex = i;
                }
            }
            // The first group's name must parse as a year, or the catch aborts setup; the end year
            // is the current year, not taken from the last group.
            int startYear = Integer.parseInt(firstMonth.getName());
            int endYear = Calendar.getInstance().get(Calendar.YEAR);

            // The range and records are set before initView; week start, overflow display, today's
            // date and the listener follow it.
            calendarView.setContext(CalendarActivity.this);
            calendarView.setRange(startMonthIndex, endMonthIndex, startYear, endYear);
            calendarView.setUserObject(records);
            calendarView.initView();


            Calendar todayDate = Calendar.getInstance(Locale.getDefault());
            calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
            calendarView.setShowOverflowDate(false);
            calendarView.updateCalendar(todayDate);
            calendarView.setCalendarListener(new CalendarDateListener(CalendarActivity.this));

            ((LinearLayout) findViewById(R.id.attendance_LL_tags)).setVisibility(View.VISIBLE);


        } catch (Exception e) {
            // Any failure only prints the trace: there is no toast, and the tag row stays hidden
            // because making it visible is the last step.
            e.printStackTrace();
        }
    }

    /**
     * Volley calls this for connection failures, timeouts once retries run out and error HTTP
     * statuses; it closes the spinner and shows the retry toast.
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

        // Response.Listener is used without a type parameter, so the String delivered by the
        // StringRequest arrives as Object and is cast back.
        handleResponse((String) response);
    }


    /**
     * The reply must be a JSON object with an integer "status"; 1 sends it to parseResponseData
     * and any other value shows its "msg" text in a long toast. A null reply, invalid JSON or a
     * missing key each end in the generic retry toast.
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
     * Clears and drops the shared records so the next visit fetches again; the toolbar up button
     * also lands here. super is skipped; finish ends the screen and the transition set right after
     * it animates this exit.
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
        // Views such as the toolbar and calendar exist only after the layout is set.
        setContentView(R.layout.activity_calendar);

        try {
            // The toolbar is installed as the action bar with an up arrow, which
            // onOptionsItemSelected sends to onBackPressed.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            /// set title
            try {

                // Kept in its own try so a toolbar failure does not stop the calendar load below.
                TextView mToolbarTv = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView T_imageView_student_image = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
                String toolbarTitle = getString(R.string.title_activity_calendar);

                if (toolbarTitle != null) {
                    mToolbarTv.setText(toolbarTitle);
                } else {
                    mToolbarTv.setText(getString(R.string.app_name));
                }


                // A stored photo that decodes is rounded with a radius argument of 20; with no
                // stored path or a null decode, the bundled student drawable is rounded and shown
                // instead.
                String photo_loc = UserPrefs.getPhotoLocal(CalendarActivity.this);
                if (photo_loc != null) {
                    Bitmap student_bm = ImageUtils.decodeBitmapFile(CalendarActivity.this, photo_loc);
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

            // Skips the request when records remain from an earlier load, and shows those.
            if (records == null)
                fetchCalendar();
            else
                populateCalendar();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the home page through SiteLauncher; the unused View parameter gives the signature a
     * layout onClick attribute needs.
     */
    public void redirectToTechnoSoftHome(View view) {
        try {
            SiteLauncher.openHomePage(CalendarActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No menu resource is inflated, so returning true adds no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The settings id is consumed without action; home behaves like Back, clearing records with
     * the slide-out transition; any other id goes to the superclass.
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
