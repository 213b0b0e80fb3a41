/*
 * Loads the signed-in student's news from the school server and shows it in an expandable list, or
 * in a no-data panel with a message. onCreate builds the toolbar, hides the panel and calls
 * fetchNews. fetchNews reads the kept id number, session and school id, shows a blocking progress
 * dialog, and queues a POST with this activity as both listener and error listener. The reply
 * arrives through onResponse into handleResponse, or through onErrorResponse; both dismiss the
 * shared dialog and switch between the list and the panel.
 */
package com.dramevik;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.NewsAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.UserPrefs;
import com.library.AnimatedExpandableListView;
import com.model.HttpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Screen that fetches the school's news into an expandable list (headline, then its content and
 * image), or shows a no-data panel.
 */
public class NewsActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

    /**
     * Held as a field because it is opened in fetchNews and dismissed in the response and error
     * callbacks.
     */
    private ProgressDialog progressDialog;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private AnimatedExpandableListView newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Toolbar failures are only logged, so the news still loads.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((TextView) toolbar.findViewById(R.id.toolbar_textview_title)).setText(getString(R.string.tile_news));
            String photo = UserPrefs.getPhotoLocal(this);
            Bitmap bmp = photo != null ? ImageUtils.decodeBitmapFile(this, photo) : null;
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.student);
            }
            ((ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image)).setImageBitmap(ImageUtils.getRoundedCornerBitmap(bmp, 20));
        } catch (Exception e) {
            e.printStackTrace();
        }

        newsList = (AnimatedExpandableListView) findViewById(R.id.news_listview);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_LL);
        noDataText = (TextView) findViewById(R.id.nodata_textview);
        // Stays hidden until a request fails or returns nothing.
        noDataLayout.setVisibility(View.GONE);

        fetchNews();
    }

    /**
     * The argument is a string resource id, not literal text.
     */
    private void showNoData(int text) {
        newsList.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(getString(text));
    }

    private void fetchNews() {
        try {
            // When offline, the method returns with no dialog, message or panel.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(this));
                return;
            }
            String idno = UserPrefs.getIdNo(this);
            String session = UserPrefs.getSession(this);
            String school_id = UserPrefs.getSchoolId(this);
            // Any missing profile value stops the request with a toast; the no-data panel is not
            // shown in this case.
            if (idno == null || session == null || school_id == null) {
                Toast.makeText(this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_news));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            HttpRequest request = new HttpRequest();
            request.setUrl(MainActivity.apiUrl + ApiEndpoints.getNewsPath());
            request.addParam("idno", idno);
            request.addParam("session", session);
            request.addParam("school_id", school_id);
            NewsPostRequest postReq = new NewsPostRequest(this, Request.Method.POST, request.getUrl(), this, this, request.getParams());
            // Each attempt has a 30-second timeout, with up to 3 retries; the timeout does not
            // grow because the multiplier is 1.
            postReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            RequestManager.addToRequestQueue(this, postReq);
        } catch (Exception e) {
            // A failure while building or queueing the request shows the try-later panel.
            e.printStackTrace();
            showNoData(R.string.error_try_later);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the body arrives as a String, since the raw Listener type passes an
        // Object.
        handleResponse((String) response);
    }

    public void handleResponse(String resp) {
        try {
            // The dialog is dismissed first so that it closes even when the body then fails to
            // parse.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // For example, {"status":1,"data":{...}} goes to parseNews, while
            // {"status":0,"msg":"Closed"} toasts "Closed" and shows the no-data panel. A body
            // without a status, or one that is not JSON, lands in the catch.
            JSONObject respObj = new JSONObject(resp.trim());
            if (respObj.getInt("status") == 1) {
                ArrayList news = JsonResponseParser.parseNews(respObj.getJSONObject("data"));
                // A null or empty list is treated the same as no news.
                if (news != null && news.size() > 0) {
                    // A new adapter holding the parsed groups is built for each reply.
                    NewsAdapter adapter = new NewsAdapter(this);
                    adapter.setNewsGroups(news);
                    newsList.setAdapter(adapter);
                    newsList.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    showNoData(R.string.error_no_data_found);
                }
            } else {
                Toast.makeText(getApplicationContext(), respObj.getString("msg"), Toast.LENGTH_LONG).show();
                showNoData(R.string.error_no_data_found);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
            showNoData(R.string.error_try_later);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Network errors, timeouts after all retries and server error codes all end here with the
        // same try-later message.
        Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        error.printStackTrace();
        showNoData(R.string.error_try_later);
    }

    @Override
    public void onBackPressed() {
        // Also reached from the toolbar's up arrow, so both close the screen with the left slide.
        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
