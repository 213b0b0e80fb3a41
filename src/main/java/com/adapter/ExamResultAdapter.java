/*
 * Shows each Form in the list as one exam result row, filling four text views from the Form's
 * getters, with the counts and marks lines built from formatted string resources. The list is kept
 * next to the one given to ArrayAdapter, and getView reads from it by position.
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
import com.model.Form;

import java.util.ArrayList;

/**
 * Online exam rows built from Form items: paper and date, the question counts, and the marks.
 */
public class ExamResultAdapter extends ArrayAdapter {

	private ArrayList items;
	private Activity activity;

	public ExamResultAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.adapter_exam_result_item, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_exam_result_item, parent, false);

		try {
			// The cast needs every item to be a Form. Any other type throws ClassCastException,
			// which the catch below logs, and the row keeps its layout's own text.
			Form paper = (Form) items.get(position);

			TextView textview_paper = (TextView) rowView.findViewById(R.id.adapter_exam_result_textview_paper);
			TextView textview_date = (TextView) rowView.findViewById(R.id.adapter_exam_result_textview_date);
			TextView textview_counts = (TextView) rowView.findViewById(R.id.adapter_exam_result_textview_counts);
			TextView textview_marks = (TextView) rowView.findViewById(R.id.adapter_exam_result_textview_marks);

			// Adding to "" turns a null value into the text null instead of throwing.
			textview_paper.setText("" + paper.getName());
			textview_date.setText("" + paper.getAddress());
			// getString fills the format arguments of exam_result_counts in the order given:
			// email, city, zip, then country.
			textview_counts.setText(activity.getString(R.string.exam_result_counts,
					paper.getEmail(), paper.getCity(), paper.getZip(), paper.getCountry()));
			textview_marks.setText(activity.getString(R.string.exam_result_marks,
					paper.getNotes(), paper.getPhone(), paper.getState()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

}
