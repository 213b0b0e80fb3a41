/*
 * Volley string request for the news screen that carries the news activity and a parameter map
 * prepared by the caller.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class NewsPostRequest extends StringRequest {

    final NewsActivity activity;
    final HashMap params;

    NewsPostRequest(NewsActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
                    HashMap params) {

        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley encodes this map as the form-encoded body, so it reaches the server only for methods
     * that send a body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
