/*
 * Handles failed Volley requests for the home screen by printing the error's stack trace; nothing
 * is shown to the user.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeErrorListener implements Response.ErrorListener {

    final HomeActivity activity;

    HomeErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();

    }
}
