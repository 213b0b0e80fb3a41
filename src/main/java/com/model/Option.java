package com.model;

/** One notification: key is the date, label the message, value the type. */
public class Option {

	/**
	 * All three fields are plain strings, null until set, with no checks here.
	 */
	private String key;
	private String label;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
