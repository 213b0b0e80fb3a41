/*
 * Runs the sign-out when its dialog button is tapped. It shows a blocking spinner, deletes this
 * device's instance ID, then queues a logout GET request carrying the stored registration id, id
 * number, school id and session. The success and error listeners both receive the spinner and
 * dismiss it once the response arrives.
 */
package com.dramevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.iid.InstanceID;
import com.model.HttpRequest;
import com.app.util.ApiEndpoints;
import com.app.util.RequestManager;
import com.app.util.UserPrefs;

import java.io.IOException;
import java.util.HashMap;

class SignoutClickListener implements DialogInterface.OnClickListener {

    final HomeNavigationListener navigationListener;

    SignoutClickListener(HomeNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            InstanceID instanceID;
            // The same activity is passed to both listeners, so they and
            // navigationListener.activity refer to one object.
            final Activity activity = navigationListener.activity;

            final ProgressDialog progress = new ProgressDialog(activity);
            progress.setMessage(activity.getString(R.string.progress_logout_user));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // Not cancelable, so the spinner stays up until one of the listeners dismisses it.
            progress.setCancelable(false);
            progress.show();

            // Initialize InstanceID object
            try {
                // Getting InstanceID object
                instanceID = InstanceID.getInstance(navigationListener.activity.getBaseContext());
                // Deleting the instance id
                instanceID.deleteInstanceID();

            } catch (IOException e) {
                // Handle io exception
                System.out.println("Error Message: " + e.getMessage());

            }

            // An IOException from deleting the instance ID is only printed, so the logout request
            // is still sent.
            HttpRequest request = new HttpRequest();
            request.setUrl(MainActivity.apiUrl
                    + ApiEndpoints.getLogoutPath());
            request.addParam("gcm_regid", UserPrefs.getGcmRegId(activity));
            request.addParam("idno", UserPrefs.getIdNo(activity));
            request.addParam("school_id", UserPrefs.getSchoolId(activity));
            request.addParam("session", UserPrefs.getSession(activity));

            HashMap params = request.getParams();

            // The parameters travel in the query string; Volley calls getParams only for requests
            // with a body, so the map handed over here is not sent with this GET.
            StringRequest logoutRequest = new SignoutPostRequest(
                    this,
                    Request.Method.GET,
                    request.getUrl() + "?" + request.encodeParams(),
                    new SignoutSuccessListener(this, progress, activity),
                    new SignoutErrorListener(this, progress, activity),
                    params);

            // Each attempt may wait 60000 ms, that is 60 seconds, with Volley's default retry
            // count and backoff multiplier.
            logoutRequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            60000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestManager.addToRequestQueue(activity, logoutRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
