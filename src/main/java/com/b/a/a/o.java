package com.b.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class o extends Request<String> {

    private final Response.Listener a;

    public o(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {

        super(method, url, errorListener);
        this.a = listener;

    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;

        try {

            // The charset name comes from the response headers. If that name is unsupported,
            // the platform default charset is used.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

        }
        catch (UnsupportedEncodingException e) {

            parsed = new String(response.data);

        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));

    }

    @Override
    protected void deliverResponse(String response) {

        c(response);

    }

    protected void c(String string) {

        a.onResponse(string);

    }

}
