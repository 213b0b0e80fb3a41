package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley string request for the book search results; the params map given to the constructor is
 * returned unchanged as the form body.
 */
class SearchBookPostRequest extends StringRequest {

    final LibrarySearchBookResultActivity activity;
    /**
     * Volley sends no form body when this map is null or empty.
     */
    final HashMap params;

    SearchBookPostRequest(LibrarySearchBookResultActivity activity, int method, String url, Response.Listener listener,
                          Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected Map getParams() {
        return params;
    }
}
