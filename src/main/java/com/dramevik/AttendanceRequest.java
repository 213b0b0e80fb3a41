package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;

/**
 * Request for the attendance screen that posts the given parameter map.
 */
class AttendanceRequest extends StringRequest {
    final AttendanceActivity attendanceActivity;
    final HashMap params;

    AttendanceRequest(AttendanceActivity attendanceactivity, int i, String s, Response.Listener responselistener, Response.ErrorListener errorlistener, HashMap hashmap)
    {
        super(i, s, responselistener, errorlistener);
        attendanceActivity = attendanceactivity;
        params = hashmap;
    }

    @Override
    protected Map getParams()
    {
        // Returns the caller's map as it is, so changes to it before sending are included.
        return params;
    }
}
