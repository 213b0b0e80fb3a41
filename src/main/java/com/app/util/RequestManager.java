package com.app.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue, made on first use. */
public class RequestManager {

	private static RequestQueue queue;

	public static void addToRequestQueue(Context context, Request request) {
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		queue.add(request);
	}
}
