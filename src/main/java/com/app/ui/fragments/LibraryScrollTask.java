/*
 * Runnable that LibraryListFragment hands to ScrollUtils.addOnGlobalLayoutListener. When it runs,
 * it selects the stored row, whose index counts the padding header as row 0.
 */
package com.app.ui.fragments;

import com.observablescrollview.ObservableListView;

class LibraryScrollTask implements Runnable {

	final LibraryListFragment fragment;

	final ObservableListView listView;

	final int position;

	LibraryScrollTask(LibraryListFragment fragment, ObservableListView listView, int position) {

		this.fragment = fragment;
		this.listView = listView;
		this.position = position;

	}

	@Override
	public void run() {

		listView.setSelection(position);

	}

}
