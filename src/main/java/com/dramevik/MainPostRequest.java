/*
 * Volley string request for the main activity, carrying that activity and the parameter map the
 * caller built.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class MainPostRequest extends StringRequest {

    final MainActivity activity;
    final HashMap params;

    MainPostRequest(MainActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener,HashMap params) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley turns this map into the form body, so the entries are sent only when the method
     * carries a body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
