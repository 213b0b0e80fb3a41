/*
 * Loads the student's profile from the API and shows it, along with the stored profile photo.
 * onCreate sets up the toolbar and its photo icon, binds the text and image views, then calls
 * fetchProfile, which reads three stored user values, shows a blocking spinner and posts them
 * through submitRequest. Volley then calls either onErrorResponse or onResponse, which hands the
 * string to parseResponse and on to handleProfileData; both paths dismiss the spinner first.
 * handleProfileData keeps the parsed Listing in the profile field, saves it to UserPrefs and may
 * queue a photo download. populateViews then copies the fields into the views, so the views must
 * be bound before fetchProfile runs.
 */
package com.dramevik;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.ScreenUtils;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.ImageRequest;
import com.model.HttpRequest;
import com.model.Listing;

/**
 * Screen that shows the signed-in student's profile. It implements the two request callbacks
 * Response.ErrorListener and Response.Listener, so the error path arrives in onErrorResponse and the
 * success path in onResponse.
 */
public class ProfileActivity extends AppCompatActivity
        implements Response.ErrorListener, Response.Listener {

    //Activity name
    private String activityName="Profile Activity";

    //Progress Dialog
    private ProgressDialog progressDialog;

    //Model Object
    private Listing profile;

    //UI Objects
    private TextView admissionNoView;
    /**
     * Bound in onCreate before fetchProfile runs; only populateViews writes to them, after a
     * successful response.
     */
    private TextView nameView;
    private TextView fatherNameView;
    private TextView motherNameView;
    private TextView addressView;
    private TextView sessionView;
    private TextView classView;
    private TextView mobileView;

    /**
     * Shows the locally cached photo with rounded corners, set by loadCachedImage; it is left
     * unchanged when no decodable local file exists.
     */
    private ImageView photoView;


    /**
     * Sends the profile request only when a network is available and all three stored values are
     * non-null. With no network it writes a log line and shows the user nothing. With a missing
     * value it shows a toast without contacting the server. An exception during setup shows the
     * generic retry toast.
     */
    private void fetchProfile() {
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                String idNo = UserPrefs.getIdNo(this);
                String session = UserPrefs.getSession(this);
                String schoolId = UserPrefs.getSchoolId(this);

                if ((idNo != null) && (session != null) && (schoolId != null)) {
                    //Progress Dialog
                    progressDialog=new ProgressDialog(ProfileActivity.this);
                    progressDialog.setMessage(getString(R.string.progress_user_profile));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    // The spinner can't be cancelled, so it stays on screen until onErrorResponse or
                    // parseResponse dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    //Api parameters
                    HttpRequest request=new HttpRequest();
                    // The URL is the base API address held in MainActivity plus the profile path,
                    // and the three values go out as POST parameters under the keys idno, session
                    // and school_id.
                    request.setUrl(MainActivity.apiUrl+ApiEndpoints.getProfilePath());
                    request.addParam("idno", idNo);
                    request.addParam("session", session);
                    request.addParam("school_id", schoolId);

                    //Api request
                    submitRequest(request);
                } else {
                    //Notify with toast
                    Toast.makeText(this, getString(R.string.error_cannot_get_profile),
                            Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // Calls the availability check a second time just for the log text, so this
                // normally logs false.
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
     * Builds a POST StringRequest from the request's parameter map, with this activity as both
     * success and error listener, and adds it to the queue through RequestManager.
     */
    private void submitRequest(HttpRequest request) {
        try {
            HashMap<String, String> params=request.getParams();
            // ProfilePostRequest and ResultPostRequest use the same retry settings.
            StringRequest myReq=new ProfilePostRequest(this, Request.Method.POST,
                    request.getUrl(), this, this, params);
            // Volley's DefaultRetryPolicy starts with a 30000 ms timeout and allows 3 retries. A
            // backoff multiplier of 1.0 adds the current timeout to itself on each retry, so the
            // four attempts wait up to 30000, 60000, 120000 and 240000 ms.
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
     * A missing "data" object gives null, and the no-data toast below.
     */
    private void handleProfileData(JSONObject response) {
        try {
            JSONObject dataObj=response.optJSONObject("data");
            if (dataObj!=null) {
                // The parsed result becomes the screen's profile. When parseStudent returns null,
                // the else branch falls back to the details already stored in UserPrefs, so the
                // screen shows the last saved profile.
                profile= JsonResponseParser.parseStudent(dataObj);
                if (profile!=null) {
                    boolean success=UserPrefs.saveUserDetails(this, profile);
                    // A photo download is considered only after a successful save. If the save
                    // fails, the views are still filled from the parsed profile but no photo is
                    // requested.
                    if (success) {
                        // A download is queued only when no local photo name is stored or the
                        // stored file does not decode, so a usable cached photo is not fetched
                        // again. The value from getCurrency serves as the photo file name.
                        String downloadedPhotoName=UserPrefs.getPhotoLocal(this);
                        if (downloadedPhotoName!=null) {
                            Bitmap cachedPhoto=ImageUtils.decodeBitmapFile(this, downloadedPhotoName);
                            if (cachedPhoto==null) {
                                //Load profile image
                                loadProfileImage(profile.getCurrency());
                            }
                        } else {
                            //Load profile image
                            loadProfileImage(profile.getCurrency());
                        }
                    }
                } else {
                    // Same cached-photo check as above, applied to the profile read back from
                    // UserPrefs.
                    profile = UserPrefs.getUserDetails(this);
                    String downloadedPhotoName=UserPrefs.getPhotoLocal(this);
                    if (downloadedPhotoName!=null) {
                        Bitmap cachedPhoto=ImageUtils.decodeBitmapFile(this, downloadedPhotoName);
                        if (cachedPhoto==null) {
                            //Load profile image
                            loadProfileImage(profile.getCurrency());
                        }
                    } else {
                        //Load profile image
                        loadProfileImage(profile.getCurrency());
                    }
                }
                //Set profile details to views
                populateViews();
            } else {
                //Notify with toast
                Toast.makeText(this, getString(R.string.error_no_data_found),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Failures here are only logged; the user sees no toast, and the spinner is already
            // gone.
            e.printStackTrace();
        }
    }

    /**
     * Copies the profile fields into the views, then refreshes photoView from the local cache. An
     * exception stops at that point, so the remaining fields and the photo keep their previous
     * content.
     */
    private void populateViews() {
        try {
            admissionNoView.setText(profile.getSummary());
            nameView.setText(profile.getPublisher());
            fatherNameView.setText(profile.getIsbn());
            motherNameView.setText(profile.getLanguage());
            addressView.setText(profile.getGenre());
            sessionView.setText(profile.getAuthor());
            // An empty tags value shows only the category. Otherwise both are joined, so category
            // "5" with tags "A" shows "5 - A".
            if (!profile.getTags().equalsIgnoreCase("")) {
                classView.setText(profile.getCategory() + " - " + profile.getTags());
            } else {
                classView.setText(profile.getCategory());
            }
            mobileView.setText(profile.getRating());

            //Load student/profile image
            loadCachedImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the photo at the photo base URL plus photoName. The decoded bitmap goes to
     * ProfilePhotoCallback and errors go to ProfileErrorListener, not to this activity's own
     * callbacks.
     */
    private void loadProfileImage(String photoName) {
        try {
            int maxWidth = -1;
            int maxHeight = -1;
            Resources resources = getResources();
            // On non-tablet screens the decoded bitmap is limited by the std2_img dimension
            // resources, read in pixels and truncated to int. On tablets the -1 values are passed
            // to ImageRequest as they stand.
            if (!ScreenUtils.isTabletScreen(this)) {
                maxWidth = (int) resources.getDimension(R.dimen.std2_img_width);
                maxHeight = (int) resources.getDimension(R.dimen.std2_img_height);
            }

            ProfilePhotoCallback profilePhotoCallback = new ProfilePhotoCallback(ProfileActivity.this,
                    photoName);
            ProfileErrorListener profileErrListener = new ProfileErrorListener(ProfileActivity.this);

            // ARGB_8888 keeps full colour and alpha at 4 bytes per pixel.
            ImageRequest imgReq = new ImageRequest(ApiEndpoints.getPhotoBaseUrl() + photoName,
                    profilePhotoCallback,
                    maxWidth, maxHeight, Bitmap.Config.ARGB_8888, profileErrListener);
            RequestManager.addToRequestQueue(this, imgReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored photo file name, decodes it and shows it in photoView with corner radius
     * 20. When no name is stored or decoding returns null, the view is left as it is; this method
     * never starts a download itself.
     */
    final void loadCachedImage() {
        try {
            String downloadedPhotoName = UserPrefs.getPhotoLocal(this);
            if (downloadedPhotoName != null) {
                Bitmap cachedPhoto = ImageUtils.decodeBitmapFile(this,
                        downloadedPhotoName);
                //If bitmap is loaded from cache successfully
                if (cachedPhoto != null) {
                    Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(cachedPhoto, 20);
                    //Set image to image view
                    photoView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissing first clears the spinner, which the user cannot cancel; the null check covers the
     * field never having been set.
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
     * Volley delivers through the raw Listener as Object. The cast relies on the POST request's
     * body being a String and is not guarded by a catch.
     */
    @Override
    public void onResponse(Object response) {
        //Parse response
        parseResponse((String) response);
    }

    /**
     * Expects a JSON object with an integer status. Status 1 passes the whole object to
     * handleProfileData, and any other value shows the server's msg text, e.g.
     * {"status":0,"msg":"M"} shows M. Unparseable JSON or a missing status or msg throws into the
     * inner catch and shows the generic retry toast, as does a null response.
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
                        handleProfileData(jsonObj);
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
     * Finishes without calling super; overridePendingTransition follows finish so the slide pair
     * replaces the default exit animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    /**
     * The toolbar block has its own try, so a failure in the title or icon setup still lets the
     * views be bound and the profile fetched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //Set toolbar title
            try {
                TextView toolbar_textview_title = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView toolbarIcon = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
                String activityTitle = getString(R.string.title_activity_profile);
                if (activityTitle != null) {
                    toolbar_textview_title.setText(activityTitle);
                } else {
                    toolbar_textview_title.setText(getString(R.string.app_name));
                }

                //Set toolbar student icon
                String photoName = UserPrefs.getPhotoLocal(this);
                // The toolbar icon uses the cached photo if it decodes. Otherwise a network
                // download starts with the stored profile's getCurrency value as the file name,
                // before photoView and the text views are bound.
                if (photoName != null) {
                    Bitmap profileImage = ImageUtils.decodeBitmapFile(this,
                            photoName);
                    if (profileImage != null) {
                        Bitmap bitmap = ImageUtils.getRoundedCornerBitmap(profileImage, 20);
                        //Set image to image view
                        toolbarIcon.setImageBitmap(bitmap);
                    } else {
                        //Set photo downloaded from network
                        loadProfileImage(UserPrefs.getUserDetails(this).getCurrency());
                    }
                } else {
                    //Set photo downloaded from network
                    loadProfileImage(UserPrefs.getUserDetails(this).getCurrency());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //UI References
            photoView= (ImageView) findViewById(R.id.profile_imageview_image);
            // Bound after the toolbar setup and before fetchProfile, whose success path writes to
            // them.
            admissionNoView= (TextView) findViewById(R.id.profile_textview_admission_no);
            nameView= (TextView) findViewById(R.id.profile_textview_name);
            fatherNameView= (TextView) findViewById(R.id.profile_textview_fname);
            motherNameView= (TextView) findViewById(R.id.profile_textview_mname);
            addressView= (TextView) findViewById(R.id.profile_textview_address);
            sessionView= (TextView) findViewById(R.id.profile_textview_session);
            classView= (TextView) findViewById(R.id.profile_textview_class);
            mobileView= (TextView) findViewById(R.id.profile_textview_mobile);

            //Fetch profile details
            fetchProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without inflating a menu resource, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * action_settings is consumed with no action. The Up arrow goes through onBackPressed, so it
     * closes with the same slide animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id== android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the home page
     */
    public void redirectToTechnoSoftHome(View view) {
        // The View parameter fits the signature of a layout onClick handler and is not used;
        // exceptions from SiteLauncher are only logged.
        try {
            SiteLauncher.openHomePage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
