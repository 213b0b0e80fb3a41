package com.dramevik;

import java.util.HashMap;
import java.util.Map;

/**
 * Login request with the same fields and behavior as LoginRequest.
 */
class LoginPostRequest extends com.b.a.a.o {
    final LoginActivity loginActivity;
    final HashMap params;

    LoginPostRequest(LoginActivity loginactivity, int i, String s, com.b.a.v responselistener, com.b.a.u errorlistener, HashMap hashmap)
    {
        super(i, s, responselistener, errorlistener);
        loginActivity = loginactivity;
        params = hashmap;
    }

    @Override
    protected Map l()
    {
        // Returns the same map object the caller passed in.
        return params;
    }
}
