/*
 * Runs the chat screen: onCreate sets up the toolbar with the student's rounded photo, wires the
 * tab pager and at once fetches the message list. Fetching and sending both go through
 * sendRequest, which checks the network and stored ids, shows a blocking progress dialog and
 * queues a POST on the shared RequestManager queue. Every reply comes back to this activity as
 * listener, and handleResponse tells the message list from a send confirmation by the data field.
 * A successful send clears the form, returns to the first tab and fetches again.
 */
package com.dramevik;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ChatListAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.UserPrefs;
import com.model.HttpRequest;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.widget.SlidingTabLayout;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Chat with the school: the student's messages on the my-chat tab and a compose tab that sends a
 * topic and message. It is the listener of both its requests.
 */
public class ChatActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

    /** Set before ChatPagerAdapter is first used; its tab titles are read through it. */
    static ChatActivity activityInstance;

    /**
     * The header view that showToolbar slides back into place.
     */
    private View header;
    private ViewPager viewPager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Set before the pager adapter is created below, as the field's comment requires.
        activityInstance = this;

        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((TextView) toolbar.findViewById(R.id.toolbar_textview_title)).setText(getString(R.string.tile_chat));
            // Uses the bundled student drawable when no photo name is saved or the file can't be
            // decoded.
            String photo = UserPrefs.getPhotoLocal(this);
            Bitmap bmp = photo != null ? ImageUtils.decodeBitmapFile(this, photo) : null;
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.student);
            }
            ((ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image)).setImageBitmap(ImageUtils.getRoundedCornerBitmap(bmp, 20));
        } catch (Exception e) {
            // Toolbar setup failures are only logged, so the pager setup and the fetch below still
            // run.
            e.printStackTrace();
        }

        header = findViewById(R.id.header);
        viewPager = (ViewPager) findViewById(R.id.pager);
        SlidingTabLayout slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.white));
        slidingTabs.setDistributeEvenly(true);
        viewPager.setAdapter(new ChatPagerAdapter(getSupportFragmentManager()));
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setOnPageChangeListener(new ChatPageChangeListener(this));

        fetchMessages();
    }

    final void showToolbar() {
        // Animates only when the header is offset. Any running animation is cancelled first, so
        // the 200 ms slide back to 0 starts from the current position.
        if (ViewHelper.getTranslationY(header) != 0) {
            ViewPropertyAnimator.animate(header).cancel();
            ViewPropertyAnimator.animate(header).translationY(0.0f).setDuration(200L).start();
        }
    }

    /**
     * Requests the student's messages, or sends topic and message when both are given.
     */
    private void sendRequest(int progressText, String path, String topic, String message) {
        try {
            // With no connection nothing is sent and no message is shown; only a log line records
            // the state.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(this));
                return;
            }
            String idno = UserPrefs.getIdNo(this);
            String session = UserPrefs.getSession(this);
            String school_id = UserPrefs.getSchoolId(this);
            // All three ids saved by saveStudent are required. If any is missing, an error toast
            // is shown instead of sending.
            if (idno == null || session == null || school_id == null) {
                Toast.makeText(this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                return;
            }
            // Not cancelable, so the user waits until onResponse or onErrorResponse dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(progressText));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            HttpRequest request = new HttpRequest();
            request.setUrl(MainActivity.apiUrl + path);
            request.addParam("idno", idno);
            request.addParam("session", session);
            request.addParam("school_id", school_id);
            StringRequest postReq;
            // A null topic marks a fetch. Otherwise topic and msg are added and the post request
            // class is used. Both requests pass this activity as the response and error listener.
            if (topic == null) {
                postReq = new ChatFetchRequest(this, Request.Method.POST, request.getUrl(), this, this, request.getParams());
            } else {
                request.addParam("topic", topic);
                request.addParam("msg", message);
                postReq = new ChatPostRequest(this, Request.Method.POST, request.getUrl(), this, this, request.getParams());
            }
            // The timeout starts at 30 seconds. With a backoff multiplier of 1.0, Volley doubles
            // it on each of up to 3 retries: 30, 60, 120 and 240 seconds.
            postReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            RequestManager.addToRequestQueue(this, postReq);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or queuing the request ends here with a try-later
            // toast.
            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchMessages() {
        sendRequest(R.string.progress_chat, ApiEndpoints.getChatPath(), null, null);
    }

    /**
     * The compose tab's send button.
     */
    public void sendMessage(View view) {
        EditText topicText = (EditText) findViewById(R.id.compose_edittext_topic);
        EditText messageText = (EditText) findViewById(R.id.compose_edittext_message);
        // Sends trimmed text. Empty fields still send, since "" is not null and only a null topic
        // switches to a fetch.
        sendRequest(R.string.progress_chat_send, ApiEndpoints.getChatSendPath(),
                topicText.getText().toString().trim(), messageText.getText().toString().trim());
    }

    private void showMessages(ArrayList messages) {
        // findViewById searches the whole activity, including the pager's pages. If the list is
        // absent, setAdapter throws and handleResponse's catch shows the try-later toast.
        ListView listView = (ListView) findViewById(R.id.fragment_observable_listview);
        if (messages != null && messages.size() > 0) {
            listView.setAdapter(new ChatListAdapter(this, messages));
        } else {
            // A null or empty list only shows a toast, and any adapter already set stays in place.
            Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The StringRequest subclasses deliver a String, hence the cast.
        handleResponse((String) response);
    }

    /**
     * Status 1 with data is the message list; status 1 without data is a sent message, after
     * which the form clears and the list reloads. Any other status shows the server's "msg".
     */
    public void handleResponse(String resp) {
        try {
            // Dismissed first, so the dialog closes even when parsing below fails.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject respObj = new JSONObject(resp.trim());
            // Any status other than 1 shows the server's msg. A missing status or msg throws and
            // ends in the generic error toast.
            if (respObj.getInt("status") != 1) {
                Toast.makeText(getApplicationContext(), respObj.getString("msg"), Toast.LENGTH_LONG).show();
            } else if (respObj.has("data")) {
                showMessages(JsonResponseParser.parseMessages(respObj.getJSONObject("data")));
            } else {
                ((EditText) findViewById(R.id.compose_edittext_topic)).setText("");
                ((EditText) findViewById(R.id.compose_edittext_message)).setText("");
                // Switches to the first tab before refetching, so the reloaded list is the one in
                // view.
                viewPager.setCurrentItem(0);
                fetchMessages();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The shared dialog field is dismissed whichever request failed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide animation is applied right after finish, for the exit transition.
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back, slide animation included.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
