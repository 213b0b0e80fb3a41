/*
 * Volley error callback for gallery image requests. It keeps the adapter but does nothing on
 * failure, so the row's image view stays as inflated.
 */
package com.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GalleryErrorListener implements Response.ErrorListener {
	private final GalleryAdapter adapter;

	GalleryErrorListener(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
