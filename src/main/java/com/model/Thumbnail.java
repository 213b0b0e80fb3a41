/*
 * Pairs three text values with an Android Bitmap; the bitmap is kept apart from url, so setting
 * url neither loads nor changes image, which stays null until setImage is called.
 */
package com.model;

import android.graphics.Bitmap;

/** One gallery item: name, description, url of the image, image the loaded bitmap. */
public class Thumbnail {

	private String name;
	private String description;
	private String url;
	private Bitmap image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
