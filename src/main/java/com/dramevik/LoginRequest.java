/*
 * Volley string request used for login; the map handed to the constructor is returned from
 * getParams as the form-encoded body, so it must be filled before the request is queued.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;

class LoginRequest extends StringRequest {
    final LoginActivity loginActivity;
    final HashMap params;

    LoginRequest(LoginActivity loginActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap params)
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
