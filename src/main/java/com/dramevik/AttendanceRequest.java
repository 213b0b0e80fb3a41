/*
 * Volley string request whose POST form body is the map given at construction. getParams returns
 * that map unchanged, so the caller fills every field before queueing. It also keeps the
 * attendance activity passed in.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;

class AttendanceRequest extends StringRequest {
    final AttendanceActivity attendanceActivity;
    final HashMap params;

    AttendanceRequest(AttendanceActivity attendanceActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap params)
    {
        super(method, url, listener, errorListener);
        this.attendanceActivity = attendanceActivity;
        this.params = params;
    }

    @Override
    protected Map getParams()
    {
        return params;
    }
}
