/*
 * Renders a chat list in which each Product item is one exchange. Brand, code and color become the
 * user's message, subject and date. An admin reply block appears only when size is non-empty, with
 * size as the reply text and weight as its date. isEnabled returns false, so no row reacts to
 * taps. Rows are inflated anew for each position, and errors are printed rather than thrown.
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
import com.model.Product;

import java.util.ArrayList;

public class ChatListAdapter extends ArrayAdapter {

	private Activity activity;
	private ArrayList chatMessages;

	/**
	 * Returning false for every position turns off selection and click feedback on all rows.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public ChatListAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.adapter_chat_list_item, items);
		this.activity = activity;
		this.chatMessages = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so the admin block's visibility is decided afresh for each row
		// and is never left over from another message.
		View rowView = inflater.inflate(R.layout.adapter_chat_list_item,
				parent, false);

		try {
			Product chatMessage = (Product) chatMessages.get(position);

			LinearLayout ll_user = (LinearLayout) rowView
					.findViewById(R.id.adapter_chat_LL_user);
			LinearLayout ll_admin = (LinearLayout) rowView
					.findViewById(R.id.adapter_chat_LL_admin);

			TextView textview_user_message = (TextView) rowView
					.findViewById(R.id.adapter_chat_textview_user_message);
			TextView textview_user_subject = (TextView) rowView
					.findViewById(R.id.adapter_chat_textview_user_subject);
			TextView textview_user_date = (TextView) rowView
					.findViewById(R.id.adapter_chat_textview_user_date);
			TextView textview_admin_message = (TextView) rowView
					.findViewById(R.id.adapter_chat_textview_admin_message);
			TextView textview_admin_date = (TextView) rowView
					.findViewById(R.id.adapter_chat_textview_admin_date);

			textview_user_message.setText(chatMessage.getBrand());
			textview_user_subject.setText(chatMessage.getCode());
			textview_user_date.setText(chatMessage.getColor());

			// An empty size means there is no admin reply. A null size throws here and is caught,
			// leaving the row with only the user fields filled.
			if (!chatMessage.getSize().equals("")) {
				ll_admin.setVisibility(View.VISIBLE);				
				textview_admin_message.setText(chatMessage.getSize());
				textview_admin_date.setText(chatMessage.getWeight());
			} else {
				ll_admin.setVisibility(View.GONE);
				textview_admin_date.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}
}
