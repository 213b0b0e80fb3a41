package com.adapter;

import com.b.a.aa;
import com.b.a.u;

class NewsErrorListener implements u {
	private final NewsAdapter adapter;

	NewsErrorListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Errors are ignored, and the image view keeps what it already shows.
	 */
	@Override
	public void a(aa error) {
	}
}
