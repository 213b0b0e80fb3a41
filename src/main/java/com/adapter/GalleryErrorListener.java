package com.adapter;

import com.b.a.aa;
import com.b.a.u;

class GalleryErrorListener implements u {
	private final GalleryAdapter adapter;

	GalleryErrorListener(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Errors are ignored, and the row keeps its default image.
	 */
	@Override
	public void a(aa error) {
	}
}
