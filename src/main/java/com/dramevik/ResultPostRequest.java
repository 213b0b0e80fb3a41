/*
 * Volley string request for the result screen, carrying the result activity and the parameter map
 * the caller prepared.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ResultPostRequest extends StringRequest {

    final ResultActivity activity;
    final HashMap params;

    ResultPostRequest(ResultActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
                      HashMap params) {

        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley encodes this map as the form body, so the values reach the server only for methods
     * with a body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
