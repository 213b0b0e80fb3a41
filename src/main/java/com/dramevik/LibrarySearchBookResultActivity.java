/*
 * Runs a library book search for the category and title passed in the starting Intent and lists
 * the matches. onCreate sets up the toolbar, reads the two extras and calls searchBooks.
 * searchBooks refuses to send when both are empty and otherwise posts the student's stored ids
 * with the query. The reply reaches onResponse, handleResponse checks the status field,
 * handleResults parses the data into the static searchResults list, and showResults binds that
 * list to the ListView through BookSearchAdapter. Server errors, parse failures and empty results
 * show a message in the no-data area.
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
import com.adapter.BookSearchAdapter;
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

/**
 * Listener for its own request; onResponse casts the Object answer to String.
 */
public class LibrarySearchBookResultActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener{

    private LinearLayout noDataLayout;
    private TextView noDataText;

    private ProgressDialog progressDialog;

    /**
     * Static, so the last results outlive this activity; each successful parse in handleResults
     * replaces it.
     */
    public static ArrayList searchResults;
    private ListView resultList;
    /**
     * Not read; the toolbar title comes from a string resource.
     */
    private String screenTitle = "Search Results";
    /**
     * Query values read from the Intent extras book_category and book_name; either may be null or
     * empty, but a request is sent only if at least one is not.
     */
    private String  category,title;

    /**
     * Without a network this only logs, leaving an empty screen; if a stored id is missing, only a
     * toast appears.
     */
    private void searchBooks() {
        try {
            if(!NetworkUtils.isNetworkAvailable(this)) {
                Log.d("Network state", ""+NetworkUtils.isNetworkAvailable(this));

            } else {
                String idno = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String school_id = UserPrefs.getSchoolId(this);

                if ( idno != null &&
                      session != null &&
                     school_id != null) {

                    // With neither a category nor a title there is nothing to search, so the list
                    // is hidden, no-data is shown, and the method returns before any dialog or
                    // request.
                    if ( (category == null || category.equals("")) &&
                         (title == null || title.equals(""))) {
                        Toast.makeText(this, getString(R.string.error_search_query), Toast.LENGTH_SHORT).show();
                        resultList.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.error_no_data_found));

                        return;
                    }

                    // The spinner cannot be cancelled; it is dismissed in handleResponse,
                    // handleResults or onErrorResponse.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.progress_search_book));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    HttpRequest request = new HttpRequest();
                    request.setUrl(MainActivity.apiUrl + ApiEndpoints.getBookSearchPath());
                    request.addParam("idno", idno);
                    request.addParam("session", session);
                    request.addParam("school_id", school_id);
                    // Both query values are sent even when one is null or empty; only the case
                    // where both are empty is rejected above.
                    request.addParam("category", category);
                    request.addParam("title", title);

                    sendRequest(request);


                } else {
                    //Error
                    Toast.makeText(this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));

        }
    }



    /**
     * Unlike the library screen, this sends a POST to the bare URL and passes the parameters only
     * as the map given to SearchBookPostRequest.
     */
    private void sendRequest(HttpRequest request) {
        try {
            HashMap params = request.getParams();
            SearchBookPostRequest postReq = new SearchBookPostRequest(this, Request.Method.POST,  request.getUrl(), this, this, params);
            // Timeout 30000 ms, 3 retries, backoff multiplier 1.0.
            postReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            RequestManager.addToRequestQueue(this, postReq);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    /**
     * A parsed list with entries goes to showResults; an empty list shows a toast and the no-data
     * message with the list hidden.
     */
    private void handleResults(JSONObject jobj) {
        try {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject jobjData = jobj.getJSONObject("data");
            if(jobjData != null) {
                // The result is stored in the static field, which showResults then reads.
                searchResults = JsonResponseParser.parseLibraryBooks(jobjData);
                if( searchResults.size() > 0) {
                    showResults();
                } else {
                    Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
                    resultList.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(getString(R.string.error_no_data_found));

                }

            } else {
                Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.error_try_later));
            }
        } catch (Exception e) {
            e.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
            volleyError.printStackTrace();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }catch(Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Checks the static list again, so it works even when called on its own; each call builds a
     * new BookSearchAdapter instead of updating an old one.
     */
    private void showResults(){
        try{
            if(searchResults == null ||
               searchResults.size() == 0) {
                resultList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.error_try_later));
             } else {
                resultList.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                BookSearchAdapter adapter = new BookSearchAdapter(this, searchResults);
                resultList.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,getString(R.string.error_no_data_found),Toast.LENGTH_SHORT).show();
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.error_try_later));
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    /**
     * Integer "status" 1 means success and goes to handleResults; any other value toasts the
     * server's "msg". Malformed JSON or a missing field goes to the inner catch with the
     * retry-later message.
     */
    public void handleResponse(String response) {

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (response != null) {
                try {
                    response = response.trim();
                    JSONObject jObject = new JSONObject(response);
                    int status = jObject.getInt("status");
                    if (status == 1) {
                        handleResults(jObject);
                    } else {
                        Toast.makeText(getApplicationContext(), jObject.getString("msg"), Toast.LENGTH_LONG).show();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.error_no_data_found));
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(getString(R.string.error_try_later));
                    e.printStackTrace();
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
        // Nothing static is cleared here, so searchResults keeps the last list after the screen
        // closes.
        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_search_book_result);

        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            try {
                // This local TextView named title hides the String field title inside this block;
                // the field is assigned only after the block, from the extras.
                TextView title = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView  studentImage = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
                String screenTileText = getString(R.string.title_activity_library_search_book_result);
                if(screenTileText != null) {
                    title.setText(screenTileText);
                } else {
                    title.setText(getString(R.string.app_name));
                }

                // Set Student Image Here
                String student_photo_local = UserPrefs.getPhotoLocal(this);
                // When no path is stored, or the file decodes to null, the bundled student
                // drawable is used; both cases get rounded corners of radius 20.
                if(student_photo_local == null) {

                    studentImage.setImageBitmap(
                            ImageUtils.getRoundedCornerBitmap(
                                    BitmapFactory.decodeResource(getResources(), R.drawable.student),
                                    20));

                } else {
                    Bitmap bm = ImageUtils.decodeBitmapFile(this, student_photo_local);
                    if(bm != null) {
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

            // getExtras returns null when the Intent carries no extras; the resulting exception
            // skips the rest of setup, including searchBooks.
            Bundle extras = getIntent().getExtras();
            category = extras.getString("book_category");
            title = extras.getString("book_name");

            resultList = (ListView)findViewById(R.id.lib_search_book_result_listview_books);

            noDataLayout = (LinearLayout)findViewById(R.id.nodata_LL);
            noDataText = (TextView)findViewById(R.id.nodata_textview);
            noDataLayout.setVisibility(View.GONE);

            searchBooks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without inflating any menu, so no action items are added to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // Up behaves like Back, finishing with the same slide.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
