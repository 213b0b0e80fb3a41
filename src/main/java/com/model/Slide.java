package com.model;

import android.graphics.Bitmap;

/** One news item: name is the date, label the title, caption the content, link the image URL, image the loaded bitmap. */
public class Slide {

	private String name;
	private String label;
	private String caption;
	private String link;
	/**
	 * Starts null because nothing here loads the image from link; the bitmap must be set
	 * separately. This holds the reference passed in.
	 */
	private Bitmap image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
