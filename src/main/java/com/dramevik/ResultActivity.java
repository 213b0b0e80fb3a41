/*
 * Fetches a student's result for one chosen term and lets the user download the linked file. Each
 * term button calls getResultDetails, which hides the result panel and passes the term string to
 * fetchResult; that posts the stored user values plus the term through submitRequest behind a
 * blocking spinner. Volley then calls onErrorResponse, or onResponse, parseResponse and
 * handleResultData, which store the returned key and URL in resultKey and resultFileUrl and reveal
 * the panel via showResult. downloadResultFile hands resultFileUrl to PdfDownloadTask, so it
 * depends on an earlier successful fetch.
 */
package com.dramevik;

import android.app.Dialog;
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

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.model.HttpRequest;

/**
 * Implements both Volley callbacks so the result POST reports back here. The spinner, key and URL
 * fields carry state from the response to later button taps.
 */
public class ResultActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

    //Activity name
    private String activityName="Result Activity";

    //Progress Dialog
    private ProgressDialog progressDialog;

    //Progress Dialog for downloading file
    ProgressDialog downloadDialog;

    //Result Key value
    String resultKey;

    //File URL address for downloading
    private String resultFileUrl;

    /**
     * Reveals the result panel and shows resultKey in it; resultFileUrl is not displayed and is
     * used only by downloadResultFile.
     */
    private void showResult() {
        try {
            //Display result view
            LinearLayout resultView= (LinearLayout) findViewById(R.id.result_LL_data);
            resultView.setVisibility(View.VISIBLE);

            //Set result value
            TextView resultTextView= (TextView) findViewById(R.id.result_textview_data);
            resultTextView.setText(resultKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same POST setup as the profile request: this activity receives both callbacks. The retry
     * policy allows 3 retries from a 30000 ms timeout that doubles each time under the 1.0
     * multiplier.
     */
    private void submitRequest(HttpRequest request) {
        try {
            HashMap<String, String> params=request.getParams();
            StringRequest myReq=new ResultPostRequest(this, Request.Method.POST,
                    request.getUrl(), this, this, params);
            myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            RequestManager.addToRequestQueue(this, myReq);
        } catch (Exception e) {
            e.printStackTrace();
            //Notify with toast
            Toast.makeText(this, getString(R.string.error_try_later),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getJSONObject throws JSONException when data is absent or not an object. That exception is
     * only logged, so the panel stays hidden and no toast appears.
     */
    private void handleResultData(JSONObject response) {
        try {
            JSONObject dataObj=response.getJSONObject("data");
            if (dataObj!=null) {
                // Each key overwrites both fields, so with several keys only the pair from the
                // last pass remains; data {"K":"U"} gives resultKey K and resultFileUrl U. An
                // empty object changes neither field, and showResult then shows the previous key,
                // or none on the first fetch.
                Iterator<String> keysIterator=dataObj.keys();
                while (keysIterator.hasNext()) {
                    String key=keysIterator.next();
                    this.resultKey=key;
                    resultFileUrl = dataObj.getString(key);
                }
                //Display fetched result
                showResult();
            } else {
                //Notify with toast
                Toast.makeText(this, getString(R.string.error_no_data_found),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds term to the three stored values used by the profile request. Missing stored values
     * reuse the profile error string, and with no network only a log line is written.
     */
    private void fetchResult(String term) {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                String idNo = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String schoolId = UserPrefs.getSchoolId(this);

                if ((idNo != null) && (session != null) && (schoolId != null)) {
                    //Progress Dialog
                    progressDialog=new ProgressDialog(ResultActivity.this);
                    progressDialog.setMessage(getString(R.string.progress_result));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    //Api parameters
                    HttpRequest request=new HttpRequest();
                    // Base API address from MainActivity plus the result-details path.
                    request.setUrl(MainActivity.apiUrl+ApiEndpoints.getResultDetails());
                    request.addParam("idno", idNo);
                    request.addParam("session", session);
                    request.addParam("school_id", schoolId);
                    request.addParam("term", term);

                    //Api request
                    submitRequest(request);
                } else {
                    //Notify with toast
                    Toast.makeText(this, getString(R.string.error_cannot_get_profile),
                            Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Log.d("Network state", NetworkUtils.isNetworkAvailable(this) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            //Notify with toast
            Toast.makeText(this, getString(R.string.error_try_later),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the spinner, which the user cannot cancel, then shows the generic retry toast. The
     * result panel stays hidden from getResultDetails.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            //Notify with toast
            Toast.makeText(this, getString(R.string.error_try_later),
                    Toast.LENGTH_SHORT).show();

            //Print error
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast relies on the POST request delivering its body as a String and is not guarded by a
     * catch.
     */
    @Override
    public void onResponse(Object response) {
        //Parse response
        parseResponse((String) response);
    }

    /**
     * Status 1 hands the object to handleResultData, and any other status shows the server's msg,
     * e.g. {"status":0,"msg":"M"} shows M. Unparseable JSON or a missing status or msg goes to the
     * inner catch and the generic toast, as does a null response.
     */
    public void parseResponse(String response) {
        try {
            if (progressDialog!=null) {
                progressDialog.dismiss();
            }

            if (response != null) {
                try {
                    JSONObject jsonObj=new JSONObject(response);
                    int status=jsonObj.getInt("status");
                    if (status == 1) {
                        handleResultData(jsonObj);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), jsonObj.getString("msg"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_try_later),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_try_later),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_try_later),
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Do on back pressed operation
     */
    @Override
    public void onBackPressed() {
        // finish comes first so the slide pair replaces the default exit animation.
        finish();
        this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    /**
     * Do on create operation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only sets up the toolbar; no request is made until a term button is tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //Set toolbar title
            try {
                TextView toolbar_textview_title = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView toolbarIcon = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
                String activityTitle = getString(R.string.title_activity_result);
                if (activityTitle != null) {
                    toolbar_textview_title.setText(activityTitle);
                } else {
                    toolbar_textview_title.setText(getString(R.string.app_name));
                }

                //Set toolbar student icon
                String photoName = UserPrefs.getPhotoLocal(this);
                // Falls back to the bundled student drawable, rounded with the same radius 20,
                // when no local photo name is stored or it fails to decode. No download is started
                // here.
                if (photoName != null) {
                    Bitmap profileImage = ImageUtils.decodeBitmapFile(this,
                            photoName);
                    if (profileImage != null) {
                        Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(profileImage, 20);
                        //Set image to image view
                        toolbarIcon.setImageBitmap(bitmap);
                    } else {
                        //Set default image
                        toolbarIcon.setImageBitmap(
                                ImageUtils.getRoundedCornerBitmap(
                                        BitmapFactory.decodeResource(getResources(), R.drawable.student),
                                        20));
                    }
                } else {
                    //Set default image
                    toolbarIcon.setImageBitmap(
                            ImageUtils.getRoundedCornerBitmap(
                                    BitmapFactory.decodeResource(getResources(), R.drawable.student),
                                            20));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 0 builds a cancellable horizontal progress dialog scaled 0 to 100, keeps it in
     * downloadDialog and shows it before returning it. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                try {
                    downloadDialog = new ProgressDialog(this);
                    downloadDialog.setMessage("Downloading file. Please wait...");
                    downloadDialog.setIndeterminate(false);
                    downloadDialog.setMax(100);
                    //Horizontal styling
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setCancelable(true);
                    downloadDialog.show();
                    dialog = downloadDialog;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no menu resource inflated, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed with no action, and the Up arrow closes the screen through
        // onBackPressed.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the network and the three stored user values, yet passes only resultFileUrl to
     * PdfDownloadTask. That field holds the URL from the last successful result response and is
     * null before any.
     */
    public void downloadResultFile(View view) {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                String idNo = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String schoolId = UserPrefs.getSchoolId(this);

                if ((idNo != null) && (session != null) && (schoolId != null)) {
                    new PdfDownloadTask(this).execute(resultFileUrl);
                }
                else {
                    //Notify with toast
                    Toast.makeText(this, getString(R.string.error_cannot_get_profile),
                            Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // Repeats the availability check just for the log text, so this normally logs
                // false.
                Log.d("Network state", NetworkUtils.isNetworkAvailable(this) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared click handler for every term button. It hides the panel first so a previous term's
     * result is not shown while the new one loads, then maps the button id to its term string
     * resource. Any other view id only hides the panel and sends nothing.
     */
    public void getResultDetails(View view) {
        try {
            //Hide result data view
            LinearLayout resultView = (LinearLayout) findViewById(R.id.result_LL_data);
            resultView.setVisibility(View.GONE);

            switch (view.getId()) {

                case R.id.result_button_fa1:
                    fetchResult(getString(R.string.fa1_val));
                    break;

                case R.id.result_button_fa2:
                    fetchResult(getString(R.string.fa2_val));
                    break;

                case R.id.result_button_sa1:
                    fetchResult(getString(R.string.sa1_val));
                    break;

                case R.id.result_button_fa3:
                    fetchResult(getString(R.string.fa3_val));
                    break;

                case R.id.result_button_fa4:
                    fetchResult(getString(R.string.fa4_val));
                    break;

                case R.id.result_button_sa2:
                    fetchResult(getString(R.string.sa2_val));
                    break;

                case R.id.result_button_term1:
                    fetchResult(getString(R.string.term1_val));
                    break;

                case R.id.result_button_term2:
                    fetchResult(getString(R.string.term2_val));
                    break;

                case R.id.result_button_final:
                    fetchResult(getString(R.string.final_result_val));
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the home page
     */
    public void redirectToTechnoSoftHome(View view) {
        // The View parameter is unused, and exceptions from SiteLauncher are only logged.
        try {
            SiteLauncher.openHomePage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
