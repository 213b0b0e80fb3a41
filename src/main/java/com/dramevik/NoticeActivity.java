/*
 * Fetches the notices for the id number, session and school id stored in UserPrefs and shows them
 * in a pinned-header list. onCreate sets up the toolbar and binds the views, then calls
 * loadNotices, which shows a spinner and sends the three values through executeRequest to the
 * Volley queue. Volley answers through onResponse or onErrorResponse. A status of 1 goes on to
 * handleJsonData, which fills the static notices map and noticeList, and then to showNotices,
 * which binds them to a NoticeAdapter. Every failure path shows the no-data layout with a message
 * instead of the list, and onBackPressed empties the static collections.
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
import com.adapter.NoticeAdapter;
import com.model.HttpRequest;
import com.pinnedheaderlistview.PinnedHeaderListView;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NoticeActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

    private String screenTitle = "Notices Details";

    private ProgressDialog progressDialog;

    private PinnedHeaderListView noticeListView;

    private LinearLayout noDataLayout;

    private TextView noDataText;

    /**
     * Handed to JsonResponseParser.parseNotices with each response and emptied in onBackPressed;
     * being static it outlives this activity instance, so only back or up navigation clears it.
     */
    public static ArrayList noticeList = new ArrayList();

    /**
     * Map returned by parseNotices and read by showNotices and NoticeAdapter; null until the first
     * successful response, and emptied, not nulled, on back.
     */
    public static HashMap notices;

    /**
     * Assigned in onCreate, and goes with this instance.
     */
    private Activity currentActivity;

    private static String noticeType = "notice";
    /**
     * Load all notices
     */
    private void loadNotices() {
        try {
            // When offline nothing is sent and only a debug line is logged; the no-data layout
            // stays hidden as onCreate left it, so the screen stays blank with no message.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(this));
            } else {
                //Hide no data layout
                noDataLayout.setVisibility(View.GONE);
                noDataText.setText(this.getString(R.string.error_no_data_found));

                String id_no = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String schoolId = UserPrefs.getSchoolId(this);

                // All three stored values must be present; if any is null no request is sent and
                // no spinner is shown, only a short toast.
                if (id_no != null && session != null && schoolId != null) {
                    //Show progress dialog
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(this.getString(R.string.progress_notices));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    // The user cannot cancel it, so it stays until the response or error callback
                    // dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    HttpRequest httpRequest = new HttpRequest();
                    // The URL is the static MainActivity.apiUrl with the notice path appended.
                    httpRequest.setUrl(MainActivity.apiUrl + ApiEndpoints.getNoticePath());
                    // These three keys go into the HttpRequest parameter map that executeRequest
                    // passes to NoticePostRequest.
                    httpRequest.addParam("idno", id_no);
                    httpRequest.addParam("session", session);
                    httpRequest.addParam("school_id", schoolId);

                    executeRequest(httpRequest);
                } else {
                    Toast.makeText(this, this.getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception in this method, such as a failing UserPrefs read, is logged and
            // replaced by the try-later message.
            e.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(this.getString(R.string.error_try_later));
        }
    }

    /**
     * Execute http request
     *
     * @param request HttpRequest
     */
    private void executeRequest(HttpRequest request) {
        try {
            // The parameter map built in loadNotices is handed as is to the request object.
            HashMap params = request.getParams();
            // The response and error callbacks both come back to this activity.
            StringRequest stringRequest = new NoticePostRequest(this, Request.Method.POST, request.getUrl(), this, this, params);
            // Retry policy of 30000 ms timeout, 3 retries and backoff multiplier 1.0, so a slow
            // server can keep the spinner up for several attempts before the error callback runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3,
                    1.0F));
            // Queuing returns at once; the outcome arrives later through onResponse or
            // onErrorResponse on this activity.
            RequestManager.addToRequestQueue(this, stringRequest);
        } catch (Exception e) {
            // Only a failure while building or queuing the request reaches here; it shows the
            // try-later message.
            e.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(this.getString(R.string.error_try_later));
        }
    }

    /**
     * Handle json data
     *
     * @param response JSON response
     */
    private void handleJsonData(JSONObject response) {
        try {
            //Dismiss progress
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A missing or non-object "data" makes getJSONObject throw, and the catch below turns
            // that into the try-later message.
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                // parseNotices receives the "data" object and the shared noticeList, and its
                // returned map replaces the static notices.
                notices = JsonResponseParser.parseNotices(data, noticeList);

                // An empty map shows a toast and the not-found message rather than an empty list.
                if (notices.size() > 0) {

                    showNotices();
                } else {
                    Toast.makeText(this, this.getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
                    //Show no data layout
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(this.getString(R.string.error_no_data_found));
                }
            } else {
                Toast.makeText(this, this.getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
                //Show no data layout
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(this.getString(R.string.error_try_later));
            }
        } catch (Exception e) {
            e.printStackTrace();
            //Show no data layout
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(this.getString(R.string.error_try_later));
        }
    }

    /**
     * Show notices in list
     */
    private void showNotices() {
        try {

            // Repeats the size check made in handleJsonData; a null or empty map hides the list
            // and shows the not-found message.
            if (notices != null && notices.size() != 0) {

                noticeListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                // A new adapter is built over the static map on each successful load.
                NoticeAdapter noticeAdapter = new NoticeAdapter(this, notices);
                noticeListView.setAdapter(noticeAdapter);
            } else {
                noticeListView.setVisibility(View.GONE);
                //Show no data layout
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(this.getString(R.string.error_no_data_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, this.getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
            //Show no data layout
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(this.getString(R.string.error_try_later));
        }

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Called when the queued request fails; it closes the spinner and shows the try-later
        // message with a toast.
        try {
            //Dismiss progress
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Toast.makeText(this, this.getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
            error.printStackTrace();

            //Show no data layout
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(this.getString(R.string.error_try_later));
        } catch (Exception e) {
            e.printStackTrace();
            //Show no data layout
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(this.getString(R.string.error_try_later));
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because the request is a StringRequest, whose delivered body is a String.
        handleResponse((String) response);
    }

    /**
     * Expects a JSON body with an integer "status". A value of 1 passes the whole object to
     * handleJsonData. Any other value shows the server's "msg" in a long toast and the not-found
     * message. For a body of {"status":0,"msg":"x"}, the toast reads "x" and the no-data layout
     * appears.
     */
    public void handleResponse(String response) {
        try {
            //Dismiss progress
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (response != null) {
                try {
                    response = response.trim();
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric "status", or a body that is not a JSON object,
                    // throws into the inner catch and shows the try-later message.
                    int status = jsonObject.getInt("status");

                    if (status == 1) {
                        handleJsonData(jsonObject);
                    } else {
                        // A missing "msg" throws before the layout is shown, so the inner catch
                        // shows the try-later message instead.
                        Toast.makeText(getApplicationContext(),
                                jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                .show();
                        //Show no data layout
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(this.getString(R.string.error_no_data_found));
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            this.getString(R.string.error_try_later), Toast.LENGTH_LONG)
                            .show();
                    e.printStackTrace();
                    //Show no data layout
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(this.getString(R.string.error_try_later));
                }
            } else {
                // For a null body the toast says try later, while the layout shows the not-found
                // text.
                Toast.makeText(getApplicationContext(),
                        this.getString(R.string.error_try_later), Toast.LENGTH_LONG)
                        .show();
                //Show no data layout
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(this.getString(R.string.error_no_data_found));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    this.getString(R.string.error_try_later), Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
            //Show no data layout
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(this.getString(R.string.error_try_later));
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // The static collections are emptied so the next instance of this screen does not
            // start with the previous notices.
            if (notices != null) {
                notices.clear();
            }
            if (noticeList != null) {
                noticeList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        // Plays the slide animation for leaving; it must follow finish to apply to this exit.
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        try {
            // The toolbar must be set as the support action bar before getSupportActionBar returns
            // it for the home-arrow settings.
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Kept in its own try so that a failing title or picture setup does not stop the list
            // views from being bound or the notices from loading.
            try {
                TextView screenTitleTextView = toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView profileImageView = toolbar.findViewById(R.id.toolbar_imageview_student_image);
                String title = this.getString(R.string.title_activity_notice);
                if (title != null) {
                    screenTitleTextView.setText(title);
                } else {
                    screenTitleTextView.setText(this.getString(R.string.app_name));
                }
                // A stored photo path is decoded from file. When there is no path, or decoding
                // yields null, the bundled student drawable is used. Both go through
                // getRoundedCornerBitmap with the same argument, 20.
                String photo = UserPrefs.getPhotoLocal(this);
                if (photo != null) {
                    Bitmap bm = ImageUtils.decodeBitmapFile(this, photo);
                    if (bm != null){
                        profileImageView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bm, 20));
                    }else {
                        profileImageView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20));
                    }
                } else {
                    profileImageView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.student), 20));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The views must be bound before loadNotices, because its error paths write to them; a
            // failure earlier in this outer try skips loading altogether.
            noticeListView = findViewById(R.id.notices_listview);
            noDataLayout = findViewById(R.id.nodata_LL);
            noDataText = findViewById(R.id.nodata_textview);
            noDataLayout.setVisibility(View.GONE);

            currentActivity = this;

            loadNotices();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        // The settings id is consumed, and true is returned without doing anything.
        if (id == R.id.action_settings) {
            // Settings item is consumed without further action
        } else {
            if (id == android.R.id.home) {
                // The toolbar up arrow takes the same path as the back key, so the static notices
                // are cleared and the same animation plays.
                onBackPressed();

            } else {

                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    /**
     * The View parameter matches the signature a layout's onClick attribute needs. It opens the
     * home page through SiteLauncher and only logs a failure.
     */
    public void redirectToTechnoSoftHome(View view) {
        try {
            SiteLauncher.openHomePage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
