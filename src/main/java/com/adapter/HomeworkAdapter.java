/*
 * Lists homework entries held as Book objects, showing author as the subject, year as the
 * assignment and publisher as the detail. The isbn field carries the attachment URL. When it is
 * non-empty a download button is shown, and each row's button gets its own
 * HomeworkDownloadListener bound to that entry. Rows are inflated fresh each time, and errors are
 * printed.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dramevik.R;
import com.model.Book;

import java.util.ArrayList;

public class HomeworkAdapter extends ArrayAdapter {

	private ArrayList items;
	/**
	 * Package-private so HomeworkDownloadListener can read it and pass it to the download call.
	 */
	Activity activity;

	public HomeworkAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.adapter_homework_list_item, items);

		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_homework_list_item,
				parent, false);

		try {
			Book task = (Book) items.get(position);

			TextView textview_subject = (TextView) rowView
					.findViewById(R.id.adapter_homework_textview_subject);

			TextView textview_assignment = (TextView) rowView
					.findViewById(R.id.adapter_homework_textview_assignment);

			TextView textview_detail = (TextView) rowView
					.findViewById(R.id.adapter_homework_textview_detail);

			Button button_download = (Button) rowView
					.findViewById(R.id.adapter_homework_button_download);

			textview_subject.setText("" + task.getAuthor());
			textview_assignment.setText("" + task.getYear());
			textview_detail.setText("" + task.getPublisher());

			if (!task.getIsbn().equals("")) {
				button_download.setVisibility(View.VISIBLE);
			} else {
				button_download.setVisibility(View.GONE);
			}

			// A hidden button still gets a listener; being GONE keeps it from being drawn or
			// tapped.
			button_download.setOnClickListener(new HomeworkDownloadListener(
					this, task));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

}
