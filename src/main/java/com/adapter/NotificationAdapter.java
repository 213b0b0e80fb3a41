/*
 * Turns each Option in the list into one notification row, setting three text views from its key,
 * label and value. getView inflates the row, reads the item by position from the kept list and
 * fills the views. Any failure is logged, and the inflated row is still returned.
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
import com.model.Option;

import java.util.ArrayList;

/**
 * Notification rows built from Option items: the date is the key, the message the label and the
 * type the value.
 */
public class NotificationAdapter extends ArrayAdapter {

	private ArrayList items;
	private Activity activity;

	public NotificationAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.adapter_notification_item, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_notification_item, parent, false);

		try {
			// A non-Option item throws here. The catch logs it, and the row keeps its layout text.
			Option notification = (Option) items.get(position);

			TextView textview_date = (TextView) rowView.findViewById(R.id.adapter_notification_textview_date);
			TextView textview_message = (TextView) rowView.findViewById(R.id.adapter_notification_textview_message);
			TextView textview_type = (TextView) rowView.findViewById(R.id.adapter_notification_textview_type);

			// Adding to "" makes a null key, label or value show as the text null rather than
			// throwing.
			textview_date.setText("" + notification.getKey());
			textview_message.setText("" + notification.getLabel());
			textview_type.setText("" + notification.getValue());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

}
