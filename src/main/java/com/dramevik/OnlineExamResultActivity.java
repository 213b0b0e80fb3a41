/*
 * Fetches a list from the online-exam endpoint for the id number, session and school id stored in
 * UserPrefs and shows it through ExamResultAdapter. onCreate sets up the toolbar and binds the
 * views, then calls loadResults, which shows a spinner and sends the request through
 * executeRequest to the Volley queue. Volley answers through onResponse or onErrorResponse. A
 * status of 1 goes on to handleJsonData, which stores the parsed list in the static examResults,
 * and then to showResults, which binds it. Failure paths show the no-data layout with a message.
 * onDestroy closes a spinner that is still showing.
 */
package com.dramevik;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.adapter.ExamResultAdapter;
import com.model.HttpRequest;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OnlineExamResultActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

    private String screenTitle = "Online Exams";
    private ProgressDialog progressDialog;
    private ListView resultsListView;

    private LinearLayout noDataLayout;

    private TextView noDataText;

    /**
     * Replaced by each successful parse and read by showResults; being static it is never cleared
     * here and keeps the last list after this screen closes.
     */
    public static ArrayList examResults;

    /**
     * Load online exam results
     */
    private void loadResults() {
        try {
            // When offline no request is sent and only a debug line is logged; the no-data layout
            // stays hidden, so the screen stays blank.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(this));
            } else {
                String id_no = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String schoolId = UserPrefs.getSchoolId(this);

                // If any of the three stored values is null, no request or spinner appears, only a
                // short toast.
                if (id_no != null && session != null && schoolId != null) {
                    //Show progress dialog
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(this.getString(R.string.progress_online_results));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    // Not cancelable, so only the response or error callback, or onDestroy, can close
                    // it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    HttpRequest httpRequest = new HttpRequest();
                    // The static MainActivity.apiUrl is joined with the online-exam path.
                    httpRequest.setUrl(MainActivity.apiUrl + ApiEndpoints.getOnlineExamPath());
                    httpRequest.addParam("idno", id_no);
                    httpRequest.addParam("session", session);
                    httpRequest.addParam("school_id", schoolId);

                    executeRequest(httpRequest);
                } else {
                    Toast.makeText(this, this.getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the list is hidden as well as the message being shown, so no stale
            // rows stay visible.
            resultsListView.setVisibility(View.GONE);
            //Show no data layout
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
            // The parameter map from loadResults is passed unchanged to the request.
            HashMap params = request.getParams();
            // This activity receives both the body and the failure.
            StringRequest stringRequest = new OnlineExamResultPostRequest(this, Request.Method.POST, request.getUrl(), this, this, params);
            // 30000 ms timeout, 3 retries and backoff multiplier 1.0, so the spinner may stay
            // through several slow attempts before the error callback.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3,
                    1.0F));
            // Queuing returns at once; the outcome comes back later through onResponse or
            // onErrorResponse.
            RequestManager.addToRequestQueue(this, stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            resultsListView.setVisibility(View.GONE);
            //Show no data layout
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

            // A missing or non-object "data" makes getJSONObject throw, which the catch turns into
            // the try-later message.
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                // parseExamPapers builds a new list from "data", which replaces the static
                // examResults.
                examResults = JsonResponseParser.parseExamPapers(data);

                // An empty list hides the list view and shows the not-found message.
                if (examResults.size() > 0) {

                    showResults();
                } else {
                    Toast.makeText(this, this.getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
                    resultsListView.setVisibility(View.GONE);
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
     * Show exam results in list
     */
    private void showResults() {
        try {
            // A null or empty list here shows the try-later text, not the not-found text that
            // handleJsonData uses for the same case.
            if (examResults != null && examResults.size() != 0) {
                resultsListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // A fresh adapter wraps the static list on each successful load.
                ExamResultAdapter resultAdapter = new ExamResultAdapter(this, examResults);
                resultsListView.setAdapter(resultAdapter);
            } else {
                resultsListView.setVisibility(View.GONE);
                //Show no data layout
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(this.getString(R.string.error_try_later));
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
        // Runs when the queued request fails; it closes the spinner and shows the try-later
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
            // An exception inside this handler is only logged, and no fallback message is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        // Safe to cast because the request is a StringRequest, which delivers the body as a
        // String.
        handleResponse((String) response);
    }

    /**
     * Parses the body and reads an integer "status". A value of 1 hands the object to
     * handleJsonData. Any other value shows the server's "msg" in a long toast and the not-found
     * message. For {"status":2,"msg":"y"}, the toast reads "y".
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
                    // A body that is not a JSON object, or a missing or non-numeric "status",
                    // falls into the inner catch and shows the try-later message.
                    int status = jsonObject.getInt("status");

                    if (status == 1) {
                        handleJsonData(jsonObject);
                    } else {
                        // A missing "msg" throws before the layout changes, so the inner catch
                        // shows the try-later message.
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
                    //Show no data layout
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(this.getString(R.string.error_try_later));
                    e.printStackTrace();
                }
            } else {
                // A null body gives the try-later toast and message.
                Toast.makeText(getApplicationContext(),
                        this.getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
                //Show no data layout
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(this.getString(R.string.error_try_later));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    this.getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
            //Show no data layout
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(this.getString(R.string.error_try_later));
            e.printStackTrace();
        }

    }



    @Override
    public void onBackPressed() {
        // Unlike the up arrow's default handling, this finishes with a slide animation;
        // examResults is left as it is.
        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_result);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Valid only after setSupportActionBar has installed the toolbar.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // In its own try, so a failing title or picture setup still lets the list views bind
            // and the results load.
            try {
                TextView screenTitleTextView = toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView profileImageView = toolbar.findViewById(R.id.toolbar_imageview_student_image);
                String title = this.getString(R.string.title_activity_online_exam_result);
                if (title != null) {
                    screenTitleTextView.setText(title);
                } else {
                    screenTitleTextView.setText(this.getString(R.string.app_name));
                }
                // A stored photo path is decoded from file. A missing path or a null decode falls
                // back to the bundled student drawable, rounded with the same argument, 20.
                String photo = UserPrefs.getPhotoLocal(this);
                if (photo != null) {
                    Bitmap bm = ImageUtils.decodeBitmapFile(this, photo);
                    if (bm != null){
                        profileImageView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bm, 20));
                    }else {
                        profileImageView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20));
                    }
                } else {
                    profileImageView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Views are bound before loadResults because its error paths write to them; an earlier
            // failure in this try skips loading.
            resultsListView = (ListView) findViewById(R.id.online_exam_listview_results);
            noDataLayout = findViewById(R.id.nodata_LL);
            noDataText = findViewById(R.id.nodata_textview);
            noDataLayout.setVisibility(View.GONE);

            loadResults();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, yet returning true still lets the options menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        // The settings id is consumed, and true is returned with no action.
        if (id == R.id.action_settings) {
            // Settings item is consumed without further action
        } else {
            if (id == android.R.id.home) {
                // The up arrow reuses onBackPressed, so it gets the same finish and slide
                // animation.
                onBackPressed();
            } else {

                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The spinner goes with this screen, even while its request is still pending.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
