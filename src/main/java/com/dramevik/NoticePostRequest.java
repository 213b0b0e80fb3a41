/*
 * Volley string request for the notice screen, pairing the notice activity with the parameter map
 * the caller assembled.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class NoticePostRequest extends StringRequest {

    final NoticeActivity activity;
    final HashMap params;

    NoticePostRequest(NoticeActivity activity, int method,
                      String url, Response.Listener listener, Response.ErrorListener errorListener,
                      HashMap params) {

        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley reads this map to build the form-encoded body, so the values are sent only on methods
     * with a body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
