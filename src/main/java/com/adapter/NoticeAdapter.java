/*
 * Feeds a sectioned list with pinned headers for notices. Section order is the
 * NoticeActivity.noticeList list, and each key maps, in the given HashMap, to an ArrayList of
 * Setting rows. Header views show the key text. Item views show each notice's value as the heading
 * and its type as details, with a read-more button bound to that notice through
 * NoticeReadMoreListener. getItem returns null and getItemId returns 0 for every row. Every view
 * is inflated new, and failures are printed.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.NoticeActivity;
import com.dramevik.R;
import com.model.Setting;
import com.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeAdapter extends SectionedBaseAdapter {

	Activity activity;
	private HashMap sectionMap;
	private ArrayList sectionKeys;

	public NoticeAdapter(Activity activity, HashMap noticesMap) {
		this.activity = activity;
		this.sectionMap = noticesMap;
		// Holds a reference to the activity's static list, not a copy, so later edits to that list
		// change the sections this adapter reports.
		this.sectionKeys = NoticeActivity.noticeList;
	}

	@Override
	public int getSectionCount() {
		return sectionKeys.size();
	}

	/**
	 * A key with no entry in sectionMap, such as the parser's "NA" for a gap in the order, has no
	 * rows.
	 */
	@Override
	public int getCountForSection(int section) {
		ArrayList rows = (ArrayList) sectionMap.get(sectionKeys.get(section));
		return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getItem(int section, int row) {
		return null;
	}

	@Override
	public long getItemId(int section, int row) {
		return 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		View rowView = null;
		try {
			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.adapter_notice_item2, parent,
					false);

			// Uses the same key lookup as getCountForSection and then takes the row at position. A
			// missing key or row throws here and is caught, and the view is returned without its
			// text or button listener.
			Setting noticeItem = (Setting) ((ArrayList) sectionMap
					.get(sectionKeys.get(section))).get(position);

			TextView textview_head = (TextView) rowView
					.findViewById(R.id.adapter_notice_item_textview_head);

			TextView textview_details = (TextView) rowView
					.findViewById(R.id.adapter_feedetails_item_textview_details);

			Button button_read_more = (Button) rowView
					.findViewById(R.id.adapter_feedetails_item_button_read_more);

			textview_head.setText(noticeItem.getValue());
			textview_details.setText(noticeItem.getType());

			button_read_more
					.setOnClickListener(new NoticeReadMoreListener(this,
							noticeItem));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		View rowView = null;
		try {
			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(
					R.layout.adapter_notice_list_section_header_item, parent,
					false);

			// The key is cast to String because the header shows the key itself as its title.
			String sectionKey = (String) sectionKeys.get(section);
			TextView textview_header = (TextView) rowView
					.findViewById(R.id.notice_list_sectionheader_textview_header);
			textview_header.setText(sectionKey);

			LinearLayout ll = (LinearLayout) rowView
					.findViewById(R.id.notice_list_sectionheader_LL_header);
			int modul = section % 3;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

	@Override
	public boolean isEnabled(int section, int position) {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
