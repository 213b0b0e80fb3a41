/*
 * Handles failed Volley requests for the profile screen by printing the error's stack trace;
 * nothing is shown to the user.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProfileErrorListener implements Response.ErrorListener {

    final ProfileActivity activity;

    ProfileErrorListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();

    }
}
