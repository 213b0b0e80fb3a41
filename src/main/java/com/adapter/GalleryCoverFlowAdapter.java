/*
 * Supplies cover-flow items from two parallel sources. The bitmaps list passed in gives the count
 * and the image, while the name and description come from GalleryActivity.galleryItems at the same
 * position. The two lists must stay aligned index for index, because position n in one is paired
 * with position n in the other. Each item view is inflated fresh. On any failure, such as no
 * Thumbnail at that position, the exception is printed and null is returned.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fancycoverflow.FancyCoverFlowAdapter;
import com.dramevik.GalleryActivity;
import com.dramevik.R;
import com.model.Thumbnail;

import java.util.ArrayList;

public class GalleryCoverFlowAdapter extends FancyCoverFlowAdapter {

	private Activity activity;
	private ArrayList images;

	public GalleryCoverFlowAdapter(Activity activity,
			ArrayList galleryItemBitmaps) {
		this.activity = activity;
		this.images = galleryItemBitmaps;
	}

	/**
	 * Casts the stored element to Bitmap; getItem returns this same object.
	 */
	public Bitmap getBitmap(int position) {
		return (Bitmap) images.get(position);
	}

	@Override
	public View getCoverFlowItem(int position, View convertView, ViewGroup parent) {
		// The recycled view is discarded, so every call builds a new item.
		convertView = null;
		try {
			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.adapter_gallery_cover_flow_item, parent, false);

			TextView gallery_item__textview_name = (TextView) convertView
					.findViewById(R.id.gallery_item__textview_name);
			ImageView gallery_item_imageview_image = (ImageView) convertView
					.findViewById(R.id.adapter_gallery_item_imageview_image);
			TextView gallery_item__textview_detail = (TextView) convertView
					.findViewById(R.id.gallery_item__textview_detail);

			Thumbnail galleryItem = (Thumbnail) GalleryActivity.galleryItems.get(position);

			gallery_item__textview_name.setText("" + galleryItem.getName());
			gallery_item__textview_detail.setText(""
					+ galleryItem.getDescription());
			gallery_item_imageview_image
					.setImageBitmap((Bitmap) images.get(position));

		} catch (Exception ex) {
			ex.printStackTrace();
			convertView = null;
		}
		return convertView;
	}

	public int getCount() {
		// The count follows the bitmap list only, so galleryItems must hold at least as many
		// entries.
		return images.size();
	}

	public Object getItem(int position) {
		return getBitmap(position);
	}

	public long getItemId(int position) {
		return position;
	}

}
