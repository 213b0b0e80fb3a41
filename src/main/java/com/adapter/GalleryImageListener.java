/*
 * Receives the decoded bitmap from a gallery ImageRequest. It stores the bitmap on the Thumbnail
 * so GalleryAdapter can reuse it without another fetch, then shows it in the ImageView captured
 * when the request was made.
 */
package com.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.model.Thumbnail;

class GalleryImageListener implements Response.Listener {
	private final Thumbnail item;
	private final GalleryAdapter adapter;
	private final ImageView imageView;

	GalleryImageListener(GalleryAdapter galleryAdapter, Thumbnail item,
			ImageView imageView) {
		this.adapter = galleryAdapter;
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onResponse(Object response) {
		// The listener is raw, so the response arrives as Object and is cast to the Bitmap that
		// ImageRequest delivers.
		onBitmapLoaded((Bitmap) response);
	}

	public void onBitmapLoaded(final Bitmap response) {

		item.setImage(response);
		imageView.setImageBitmap(item.getImage());
	}
}
