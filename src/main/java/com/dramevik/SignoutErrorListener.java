/*
 * Handles a failed logout request by closing the progress spinner, showing a try-later toast and
 * printing the error.
 */
package com.dramevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SignoutErrorListener implements Response.ErrorListener {

    final SignoutClickListener signoutListener;
    final ProgressDialog dialog;
    final Activity activity;

    SignoutErrorListener(SignoutClickListener signoutListener, ProgressDialog dialog, Activity activity) {
        this.signoutListener = signoutListener;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // The null check lets this listener work even when it is built without a dialog.
            if (dialog != null)
                dialog.dismiss();

            Toast.makeText(activity, activity.getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        } catch (Exception e) {
            // If any step above throws, the exception is printed and the same toast is attempted
            // again.
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        }
    }
}
