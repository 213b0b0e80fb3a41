package com.b.a.a;

import com.b.a.t;
import com.b.a.u;
import com.b.a.v;

import java.io.UnsupportedEncodingException;

public class o extends com.b.a.p {

    private final v a;

    public o(int method, String url, v listener, u errorListener) {

        super(method, url, errorListener);
        this.a = listener;

    }

    @Override
    protected t a(com.b.a.m response) {

        String parsed;

        try {

            // The charset name comes from i.a applied to response.c. If that name is unsupported,
            // the platform default charset is used.
            parsed = new String(response.b, i.a(response.c));

        }
        catch (UnsupportedEncodingException e) {

            parsed = new String(response.b);

        }

        return t.a(parsed, i.a(response));

    }

    @Override
    protected void a(Object response) {

        // The cast holds because parsing only produces String results.
        c((String) response);

    }

    protected void c(String string) {

        a.a(string);

    }

}
