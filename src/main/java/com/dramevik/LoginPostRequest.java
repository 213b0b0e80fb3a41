package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;

/**
 * Login request with the same fields and behavior as LoginRequest.
 */
class LoginPostRequest extends StringRequest {
    final LoginActivity loginActivity;
    final HashMap params;

    LoginPostRequest(LoginActivity loginactivity, int i, String s, Response.Listener responselistener, Response.ErrorListener errorlistener, HashMap hashmap)
    {
        super(i, s, responselistener, errorlistener);
        loginActivity = loginactivity;
        params = hashmap;
    }

    @Override
    protected Map getParams()
    {
        // Returns the same map object the caller passed in.
        return params;
    }
}
