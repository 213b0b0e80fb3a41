/*
 * Shows books issued from the library, one Task per row. Name, type, status and date fill the book
 * name, category, issue date and return date views. The fine block appears only when the note is
 * not null. Each call inflates a new row and prints any exception instead of throwing it.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.R;
import com.model.Task;

import java.util.ArrayList;

public class LibraryBooksAdapter extends ArrayAdapter {

	private ArrayList items;
	private Activity activity;

	public LibraryBooksAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.adapter_lib_books_list_item, items);

		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because a new row is inflated on each call, the fine block's visibility never carries
		// over from another book.
		View rowView = inflater.inflate(R.layout.adapter_lib_books_list_item, parent, false);

		try {
			Task task = (Task) items.get(position);

			TextView textview_bookname = (TextView) rowView.findViewById(R.id.adapter_lib_book_textview_bookname);
			TextView textview_bookcat = (TextView) rowView.findViewById(R.id.adapter_lib_book_textview_bookcat);
			TextView textview_issue_date = (TextView) rowView.findViewById(R.id.adapter_lib_book_textview_issue_date);
			TextView textview_return_date = (TextView) rowView.findViewById(R.id.adapter_lib_book_textview_return_date);
			LinearLayout ll_fine = (LinearLayout) rowView.findViewById(R.id.adapter_lib_book_LL_fine);
			TextView textview_fine = (TextView) rowView.findViewById(R.id.adapter_lib_book_textview_fine);

			// Prefixing "" makes a null field display as "null" rather than clearing the view.
			textview_bookname.setText("" + task.getName());
			textview_bookcat.setText("" + task.getType());
			textview_issue_date.setText("" + task.getStatus());
			textview_return_date.setText("" + task.getDate());

			// Only null hides the fine block; an empty note string still shows the block with
			// empty text.
			if (task.getNote() == null) {
				ll_fine.setVisibility(View.GONE);
			} else {
				ll_fine.setVisibility(View.VISIBLE);
				textview_fine.setText("" + task.getNote());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

}
