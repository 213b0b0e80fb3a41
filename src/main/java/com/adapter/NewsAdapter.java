/*
 * Backs an expandable news list in which each group is one Slide with exactly one child, showing
 * that same Slide's caption and image. setNewsGroups must be called before the list is shown,
 * because group and child lookups read that list. The header shows the label, then parses the
 * Slide's name as a dd-MMM-yyyy date and splits it into a year and a day-and-month label. The
 * child image comes from the bitmap stored on the Slide, or is fetched through Volley with
 * NewsImageListener, which stores it back on the Slide.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.dramevik.R;
import com.library.ExpandableListAdapterBase;
import com.model.Slide;
import com.app.util.RequestManager;
import com.app.util.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class NewsAdapter extends ExpandableListAdapterBase {

	private LayoutInflater inflater;
	private Activity activity;
	private List newsGroups;
	private int imageWidth, imageHeight;

	public NewsAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;

		Resources resources = activity.getResources();
		// Both branches read std_img_width and std2_img_height, so the decode size is the same on
		// phones and tablets.
		if (!ScreenUtils.isTabletScreen(activity)) {
			// phone
			imageWidth = (int) resources.getDimension(R.dimen.std_img_width);			
			imageHeight = (int) resources.getDimension(R.dimen.std2_img_height);			
		} else {
			// tablet
			imageWidth = (int) resources.getDimension(R.dimen.std_img_width);			
			imageHeight = (int) resources.getDimension(R.dimen.std2_img_height);			
		}
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Each news item is its own single child, so the count is 1 for every group.
		return 1;
	}

	public Slide getChildItem(int groupPosition, int childPosition) {
		// childPosition is ignored because a group's only child is the group's own Slide.
		return (Slide) newsGroups.get(groupPosition);
	}

	public void setNewsGroups(List newsGroups) {
		this.newsGroups = newsGroups;
	}

	public Slide getNewsGroup(int groupPosition) {
		return (Slide) newsGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getRealChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View rowView = null;

		try {

			Slide newsItem = getChildItem(groupPosition, childPosition);

			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.adapter_news_item, parent,
					false);

			ImageView imageview = (ImageView) rowView
					.findViewById(R.id.adapter_news_item_imageview_image);

			TextView textview_content = (TextView) rowView
					.findViewById(R.id.adapter_news_item_textview_content);
			textview_content.setText("" + newsItem.getCaption());
						
			// A non-empty link means there is an image. The code reuses the bitmap already stored
			// on the Slide or queues a request capped at imageWidth by imageHeight. An empty link
			// removes the image view from the layout.
			if (!newsItem.getLink().equals("")) {
				if (newsItem.getImage() != null) {
					imageview.setImageBitmap(newsItem.getImage());
				} else {
					ImageRequest request = new ImageRequest(
							newsItem.getLink(), new NewsImageListener(this,
									newsItem, imageview), imageWidth,
									imageHeight, Bitmap.Config.ARGB_8888,
							new NewsErrorListener(this));
					RequestManager.addToRequestQueue(activity, request);
				}
			} else {
				imageview.setVisibility(View.GONE);
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getNewsGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return newsGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View rowView = null;
		try {
			Slide dateItem = getNewsGroup(groupPosition);

			final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.adapter_news_header_item,
					parent, false);

			TextView textview_header = (TextView) rowView
					.findViewById(R.id.adapter_news_textview_header);

			TextView textview_year = (TextView) rowView
					.findViewById(R.id.adapter_news_textview_year);

			TextView textview_date = (TextView) rowView
					.findViewById(R.id.adapter_news_textview_date);

			textview_header.setText("" + dateItem.getLabel());
			// Date parsing has its own catch, so a bad date leaves the year and date views as
			// inflated while the label set above stays.
			try {

				// Both formatters use the default locale, so month abbreviations are parsed and
				// shown in that locale. The day comes from DAY_OF_MONTH as a number, so it has no
				// leading zero.
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(formatter.parse(dateItem.getName()));

				textview_year.setText("" + calendar.get(Calendar.YEAR));

				SimpleDateFormat forMonth = new SimpleDateFormat("MMM");
				String monthName = forMonth.format(calendar.getTime());
				textview_date.setText(calendar.get(Calendar.DAY_OF_MONTH) + " "
						+ monthName);

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
