package com.model;

import java.util.ArrayList;

/** One fee head: title is the subject, items its Customer rows. */
public class Playlist {

	private String title;
	private ArrayList items;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the raw stored list itself, so callers cast its entries.
	 */
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
