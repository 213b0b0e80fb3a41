package com.model;

import java.util.ArrayList;

/** One month of attendance: title is the year, url the month, tags its Credentials days. */
public class Article {

	private String title;
	private String url;
	/**
	 * This is a raw ArrayList, so the element type is never checked and readers must cast each
	 * entry.
	 */
	private ArrayList tags;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show in this object.
	 */
	public ArrayList getTags() {
		return tags;
	}

	public void setTags(ArrayList tags) {
		this.tags = tags;
	}
}
