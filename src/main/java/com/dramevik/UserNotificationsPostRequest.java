/*
 * Volley string request for the user notifications screen, carrying that screen's activity and a
 * parameter map prepared by the caller for the request.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UserNotificationsPostRequest extends StringRequest {

    final UserNotificationsActivity activity;
    final HashMap params;

    UserNotificationsPostRequest(UserNotificationsActivity activity, int method,
                                 String url, Response.Listener listener, Response.ErrorListener errorListener,
                                 HashMap params) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley encodes this map into the form body, so the values are sent only when the request
     * method carries a body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }
}
