package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;

/**
 * Request for the login screen that sends the given parameter map as its parameters.
 */
class LoginRequest extends StringRequest {
    final LoginActivity loginActivity;
    final HashMap params;

    LoginRequest(LoginActivity loginactivity, int i, String s, Response.Listener responselistener, Response.ErrorListener errorlistener, HashMap hashmap)
    {
        super(i, s, responselistener, errorlistener);
        loginActivity = loginactivity;
        params = hashmap;
    }

    @Override
    protected Map getParams()
    {
        return params;
    }
}
