/*
 * Takes the bitmap returned by a news ImageRequest and saves it on the Slide, so NewsAdapter shows
 * it directly on later redraws. It then sets the bitmap into the ImageView captured when the
 * request was created.
 */
package com.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.model.Slide;

class NewsImageListener implements Response.Listener {
	private final Slide item;
	private final NewsAdapter adapter;
	private final ImageView imageView;

	NewsImageListener(NewsAdapter newsAdapter, Slide item,
			ImageView imageView) {
		this.adapter = newsAdapter;
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onResponse(Object response) {
		// The raw listener passes an Object, which is cast here to the Bitmap that an ImageRequest
		// produces.
		onBitmapLoaded((Bitmap) response);
	}

	public void onBitmapLoaded(final Bitmap response) {
		item.setImage(response);
		imageView.setImageBitmap(item.getImage());
	}
}
