/*
 * Handles a tap on a homework row's download button. It takes the attachment URL from the Book's
 * isbn and passes it to ImageUtils.downloadFile, together with a file name cut from the URL's last
 * path segment.
 */
package com.adapter;

import android.view.View;

import com.model.Book;
import com.app.util.ImageUtils;

class HomeworkDownloadListener implements View.OnClickListener {

	private final Book item;
	private final HomeworkAdapter adapter;

	HomeworkDownloadListener(HomeworkAdapter homeworkAdapter, Book item) {
		this.adapter = homeworkAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		String fileFullUrl = item.getIsbn();
		// The substring starts at the last slash and so keeps it: "a/b/sheet.pdf" gives
		// "/sheet.pdf". A URL with no slash gives -1, and substring then throws
		// StringIndexOutOfBoundsException.
		int startIndex = fileFullUrl.lastIndexOf("/");
		int endIndex = fileFullUrl.length();
		String fileName = fileFullUrl.substring(startIndex, endIndex);
		ImageUtils.downloadFile(adapter.activity, item.getIsbn(), fileName);
	}
}
