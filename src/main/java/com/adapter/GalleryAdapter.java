/*
 * Fills rows from Thumbnail items, each with a name and an image fetched over the network the
 * first time it is needed. getView sets the name. If the item has a non-empty URL, it either shows
 * the bitmap already stored on the item or queues a Volley ImageRequest. That request's
 * GalleryImageListener stores the decoded bitmap on the item and puts it into the row's ImageView,
 * so later calls for the same item reuse it instead of fetching again. The decode size comes from
 * dimension resources read once in the constructor.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.dramevik.R;
import com.model.Thumbnail;
import com.app.util.RequestManager;
import com.app.util.ScreenUtils;

import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter {

	private Activity activity;
	private ArrayList items;

	private int imageWidth, imageHeight;

	public GalleryAdapter(Activity activity, ArrayList items) {
		super(activity, R.layout.adapter_gallery_item, items);

		this.activity = activity;
		this.items = items;

		Resources resources = activity.getResources();
		// Both branches read big_img_width and big_img_height, so phones and tablets get the same
		// decode size.
		if (!ScreenUtils.isTabletScreen(activity)) {
			// phone
			imageWidth = (int) resources.getDimension(R.dimen.big_img_width);
			imageHeight = (int) resources.getDimension(R.dimen.big_img_height);
		} else {
			// tablet
			imageWidth = (int) resources.getDimension(R.dimen.big_img_width);
			imageHeight = (int) resources.getDimension(R.dimen.big_img_height);
		}

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_gallery_item, parent,
				false);

		try {

			Thumbnail galleryItem = (Thumbnail) items.get(position);
			ImageView imageview = (ImageView) rowView
					.findViewById(R.id.adapter_gallery_item_imageview_image);

			TextView name_textview = (TextView) rowView
					.findViewById(R.id.adapter_gallery_item_textview_name);
			name_textview.setText("" + galleryItem.getName());

			// An empty URL leaves the image view as inflated, and no request is made.
			if (!galleryItem.getUrl().equals("")) {
				if (galleryItem.getImage() != null) {
					imageview.setImageBitmap(galleryItem.getImage());
				} else {
					// Volley treats width and height as the maximum size, so the downloaded image
					// is scaled down to fit within them. ARGB_8888 keeps full color depth.
					ImageRequest request = new ImageRequest(
							galleryItem.getUrl(), new GalleryImageListener(this,
									galleryItem, imageview), imageWidth,
							imageHeight, Bitmap.Config.ARGB_8888,
							new GalleryErrorListener(this));
					RequestManager.addToRequestQueue(activity, request);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}

}
