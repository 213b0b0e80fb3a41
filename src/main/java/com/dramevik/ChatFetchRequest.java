/*
 * Volley string request for fetching chat data, holding the chat activity and a caller-built
 * parameter map for the request.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ChatFetchRequest extends StringRequest {

    final ChatActivity activity;
    final HashMap params;

    ChatFetchRequest(ChatActivity activity, int method,
                     String url, Response.Listener listener, Response.ErrorListener errorListener,
                     HashMap params) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.params = params;
    }

    /**
     * Volley turns this map into a form-encoded body, so it is sent only when the request method
     * carries a body, such as POST.
     */
    @Override
    protected Map getParams() {
        return params;
    }

}
