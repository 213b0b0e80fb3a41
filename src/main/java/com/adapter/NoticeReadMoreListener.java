package com.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.model.Setting;

/**
 * Read more on a notice row: shows the whole notice, its head and its detail.
 */
class NoticeReadMoreListener implements View.OnClickListener {

	final NoticeAdapter adapter;
	final Setting notice;

	NoticeReadMoreListener(NoticeAdapter adapter, Setting notice) {
		this.adapter = adapter;
		this.notice = notice;
	}

	@Override
	public void onClick(View view) {
		// The dialog uses the adapter's activity as its context, so that activity must still be
		// showing when the row is tapped.
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		builder.setTitle(notice.getKey());
		builder.setMessage(notice.getValue());
		// With a null listener, OK only dismisses the dialog.
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}
}
