/*
 * Volley string request for a login post. The map given at construction becomes the form-encoded
 * body through getParams, which returns it as is, so it must be complete before queueing.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;

class LoginPostRequest extends StringRequest {
    final LoginActivity loginActivity;
    final HashMap params;

    LoginPostRequest(LoginActivity loginActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap params)
    {
        super(method, url, listener, errorListener);
        this.loginActivity = loginActivity;
        this.params = params;
    }

    @Override
    protected Map getParams()
    {
        return params;
    }
}
