package com.model;

/** One notice: date, key the head, value the detail, type the file. */
public class Setting {

	/**
	 * The date stays as the raw string given, and nothing here parses or checks any field.
	 */
	private String date;
	private String key;
	private String value;
	private String type;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
