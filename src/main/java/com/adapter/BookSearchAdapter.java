/*
 * Fills one row per Contact in the given list. The constructor hands the list to ArrayAdapter,
 * which supplies the row count. getView inflates a new row for the position and copies the
 * contact's name, email and phone into the book name, category and availability text views. Any
 * failure while filling the row is printed, and the row is returned as far as it got.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dramevik.R;
import com.model.Contact;

import java.util.ArrayList;

public class BookSearchAdapter extends ArrayAdapter {

	private ArrayList items;
	private Activity activity;

	public BookSearchAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.adapter_lib_search_books_list_item, items);

		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused.
		View rowView = inflater.inflate(R.layout.adapter_lib_search_books_list_item, parent, false);

		try {
			Contact book = (Contact) items.get(position);

			TextView textview_bookname = (TextView) rowView.findViewById(R.id.adapter_lib_book_textview_bookname);
			TextView textview_bookcat = (TextView) rowView.findViewById(R.id.adapter_lib_book_textview_bookcat);
			TextView textview_available = (TextView) rowView.findViewById(R.id.adapter_lib_book_textview_available);

			// Prefixing "" turns a null field into the text "null" rather than passing null to
			// setText.
			textview_bookname.setText("" + book.getName());
			textview_bookcat.setText("" + book.getEmail());
			textview_available.setText("" + book.getPhone());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

}
