package com.model;

/** One issued book: name, type the category, status the issue date, date the return date, note the fine. */
public class Task {

	/**
	 * All five fields are plain strings that stay null until set. The dates and the fine are kept
	 * as text, so callers parse them.
	 */
	private String name;
	private String type;
	private String status;
	private String date;
	private String note;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
