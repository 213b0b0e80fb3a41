/*
 * Volley error callback for news image requests. Failures are ignored, and the row's image view
 * stays as inflated.
 */
package com.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsErrorListener implements Response.ErrorListener {
	private final NewsAdapter adapter;

	NewsErrorListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
