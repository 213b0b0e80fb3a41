/*
 * Volley string request for the online exam result screen, holding that screen's activity and the
 * parameter map the caller built for the request.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class OnlineExamResultPostRequest extends StringRequest {

    final OnlineExamResultActivity activity;
    final HashMap params;

    OnlineExamResultPostRequest(OnlineExamResultActivity activity, int method,
                                String url, Response.Listener listener, Response.ErrorListener errorListener,
                                HashMap params) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley builds the form-encoded body from this map, so its entries reach the server only when
     * the method sends a body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
