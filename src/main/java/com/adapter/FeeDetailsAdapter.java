/*
 * Drives an expandable fee list in which each group is a Playlist (a fee category) whose getItems
 * list holds Customer rows. setFeeGroups has to be called before the list asks for counts, because
 * getGroupCount and getRealChildrenCount read feeGroups directly. Group headers show the category
 * title. The first child of each group is styled as a green header row with white text and
 * dividers, while later children prefix amounts with the rupees string. The status text turns
 * green or red when it matches the paid or due string, ignoring case.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.R;
import com.library.ExpandableListAdapterBase;
import com.model.Customer;
import com.model.Playlist;

import java.util.List;

public class FeeDetailsAdapter extends ExpandableListAdapterBase {

	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Groups in display order. This stays null until setFeeGroups is called, so it must be set
	 * before the list is shown.
	 */
	private List feeGroups;

	public FeeDetailsAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// The child count comes straight from the group's item list, so a Playlist with three
		// items yields three child rows.
		return ((Playlist) feeGroups.get(groupPosition)).getItems().size();
	}

	/**
	 * Casts without checking. An index outside either list throws IndexOutOfBoundsException, which
	 * getRealChildView catches.
	 */
	public Customer getChildItem(int groupPosition, int childPosition) {
		return (Customer) ((Playlist) feeGroups.get(groupPosition)).getItems().get(
				childPosition);
	}

	/**
	 * Stores the caller's list itself, so later changes to that list are seen by the next call
	 * that reads it.
	 */
	public void setFeeGroups(List fee_categories) {
		this.feeGroups = fee_categories;
	}

	public Playlist getFeeGroup(int groupPosition) {
		return (Playlist) feeGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is only its position within the group, so the same ids repeat in every group.
		return childPosition;
	}

	@Override
	public View getRealChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View rowView = null;
		View divider1, divider2, divider3;
		try {

			Customer feeDetailsItem = getChildItem(groupPosition, childPosition);

			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(
					R.layout.adapter_feedetails_item_horizontal, parent, false);

			Playlist feeCategory = (Playlist) feeGroups.get(groupPosition);
			TextView textview_month = (TextView) rowView
					.findViewById(R.id.adapter_feedetails_item_textview_month);
			TextView textview_amount = (TextView) rowView
					.findViewById(R.id.adapter_feedetails_item_textview_amount);
			TextView textview_status = (TextView) rowView
					.findViewById(R.id.adapter_feedetails_item_textview_status);
			TextView textview_paid = (TextView) rowView
					.findViewById(R.id.adapter_feedetails_item_textview_paid);
			LinearLayout ll = (LinearLayout) rowView
					.findViewById(R.id.adapter_feedetails_item_LL);

			// For the first child of a category whose title contains the fee_other string, the
			// month column shows the fee_other_for label instead of the item's first name.
			if (childPosition == 0
					&& feeCategory.getTitle().contains(
							activity.getString(R.string.fee_other))) {
				textview_month
						.setText(activity.getString(R.string.fee_other_for));
			} else {
				textview_month.setText(feeDetailsItem.getFirstName());
			}

			// Position 0 acts as the column header row. It shows the raw lastName without the
			// rupees prefix and switches the background, text and divider colors to green and
			// white. For example, childPosition 2 with lastName "500" shows the rupees string, a
			// space, then "500".
			if (childPosition > 0) {
				textview_amount
						.setText(activity.getString(R.string.rupees) + " "
								+ feeDetailsItem.getLastName());
			} else {
				textview_amount.setText(feeDetailsItem.getLastName());
				ll.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.rounded_layout_bg_list_green));
				textview_month.setTextColor(activity.getResources().getColor(
						R.color.textColorWhite));
				textview_amount.setTextColor(activity.getResources().getColor(
						R.color.textColorWhite));
				textview_status
						.setTextColor(activity.getResources().getColor(
								R.color.textColorWhite));
				textview_paid.setTextColor(activity.getResources().getColor(
						R.color.textColorWhite));
				divider1 = rowView
						.findViewById(R.id.adapter_feedetails_item_view_1);
				divider1.setBackgroundColor(activity.getResources().getColor(
						R.color.white));
				divider2 = rowView
						.findViewById(R.id.adapter_feedetails_item_view_2);
				divider2.setBackgroundColor(activity.getResources().getColor(
						R.color.white));
				divider3 = rowView
						.findViewById(R.id.adapter_feedetails_item_view_3);
				divider3.setBackgroundColor(activity.getResources().getColor(
						R.color.white));
			}

			// The two status checks are independent. A status matching neither string keeps its
			// earlier color, which is white on row 0 and the layout default elsewhere.
			if (feeDetailsItem.getCity().equalsIgnoreCase(
					activity.getString(R.string.status_paid))) {
				textview_status.setTextColor(activity.getResources().getColor(
						R.color.textColorGreen));
			}
			if (feeDetailsItem.getCity().equalsIgnoreCase(
					activity.getString(R.string.status_due))) {
				textview_status.setTextColor(activity.getResources().getColor(
						R.color.textColorRed));
			}
			textview_status.setText(feeDetailsItem.getCity());

			// Later rows show an empty paid cell when phone is empty and otherwise prefix the
			// rupees string. Row 0 shows phone unchanged.
			if (childPosition > 0) {
				if (feeDetailsItem.getPhone().equalsIgnoreCase("")) {
					textview_paid.setText("");
				} else {
					textview_paid.setText(activity.getString(R.string.rupees)
							+ " " + feeDetailsItem.getPhone());
				}
			} else {
				textview_paid.setText(feeDetailsItem.getPhone());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getFeeGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return feeGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View rowView = null;
		try {

			Playlist feeCategory = getFeeGroup(groupPosition);

			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.adapter_feedetails_header_item,
					parent, false);

			TextView textview_header = (TextView) rowView
					.findViewById(R.id.adapter_feedetails_textview_header);
			textview_header.setText(feeCategory.getTitle());

			LinearLayout ll = (LinearLayout) rowView
					.findViewById(R.id.adapter_feedetails_LL_header);
			int modul = groupPosition % 3;

		} catch (Exception e) {
			e.printStackTrace();
			// If building the header fails, the view is discarded and null is returned.
			rowView = null;
		}
		return rowView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
