package com.dramevik;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the login screen that sends the given parameter map as its parameters.
 */
class LoginRequest extends com.b.a.a.o {
    final LoginActivity loginActivity;
    final HashMap params;

    LoginRequest(LoginActivity loginactivity, int i, String s, com.b.a.v responselistener, com.b.a.u errorlistener, HashMap hashmap)
    {
        super(i, s, responselistener, errorlistener);
        loginActivity = loginactivity;
        params = hashmap;
    }

    @Override
    protected Map l()
    {
        return params;
    }
}
