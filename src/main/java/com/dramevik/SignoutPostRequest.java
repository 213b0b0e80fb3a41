/*
 * Volley string request for the logout call, holding the sign-out click listener and the parameter
 * map built from the stored user details.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SignoutPostRequest extends StringRequest {

    final SignoutClickListener signoutListener;
    final HashMap params;

    SignoutPostRequest(SignoutClickListener signoutListener, int method, String url,
                       Response.Listener listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.signoutListener = signoutListener;
        this.params = params;
    }

    /**
     * Volley reads this map only when it builds a body, so for the GET used at sign-out the values
     * travel in the URL instead.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
