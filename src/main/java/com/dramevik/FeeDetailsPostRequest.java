/*
 * Volley string request for the fee details screen that sends the caller's parameter map, with the
 * fee details activity kept beside it.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FeeDetailsPostRequest extends StringRequest {

    final FeeDetailsActivity activity;
    final HashMap params;

    FeeDetailsPostRequest(FeeDetailsActivity activity, int method, String url,
                          Response.Listener listener, Response.ErrorListener errorListener,
                          HashMap params) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley uses this map for the form-encoded request body, so the values reach the server only
     * when the method sends a body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
