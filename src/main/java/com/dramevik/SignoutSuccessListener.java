/*
 * Handles the logout server's reply: it dismisses the spinner, parses the body as JSON, and on
 * status 1 clears the stored user details and leaves the home screen with a slide.
 */
package com.dramevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.util.UserPrefs;

import org.json.JSONObject;

class SignoutSuccessListener implements Response.Listener<String> {

    final SignoutClickListener signoutListener;
    final ProgressDialog dialog;
    final Activity activity;

    SignoutSuccessListener(SignoutClickListener signoutListener, ProgressDialog dialog, Activity activity) {
        this.signoutListener = signoutListener;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        try {
            if (dialog != null)
                dialog.dismiss();

            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any other status shows the server's msg text; for example
                    // {"status":0,"msg":"Session expired"} gives a long toast reading Session
                    // expired.
                    if (obj.getInt("status") == 1) {
                        // navigationListener.activity is the same object as the activity field,
                        // typed as the home activity so returnWithSlide can be set; if clearing
                        // fails the user stays on screen with an unsuccessful message.
                        if (UserPrefs.clearUserDetails(signoutListener.navigationListener.activity)) {
                            signoutListener.navigationListener.activity.returnWithSlide = true;
                            Toast.makeText(signoutListener.navigationListener.activity, signoutListener.navigationListener.activity.getString(R.string.signout_successful), Toast.LENGTH_SHORT).show();
                            signoutListener.navigationListener.activity.onBackPressed();
                        } else
                            Toast.makeText(signoutListener.navigationListener.activity, signoutListener.navigationListener.activity.getString(R.string.error_signout_unsuccessful), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Invalid JSON or a missing status or msg key lands here, with the generic
                    // try-later message.
                    Toast.makeText(activity, activity.getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(activity, activity.getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
