/*
 * Volley string request for the profile screen, holding the profile activity and a parameter map
 * built by the caller.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ProfilePostRequest extends StringRequest {

    final ProfileActivity activity;
    final HashMap params;

    ProfilePostRequest(ProfileActivity activity, int method,
                       String url, Response.Listener listener, Response.ErrorListener errorListener,
                       HashMap params) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley turns this map into the form-encoded body, so it is sent only on methods that carry a
     * body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
