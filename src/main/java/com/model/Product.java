package com.model;

/** One chat message: name is the message id, brand the message, code the topic, color the send date, size the response, weight the response date. */
public class Product {

	/**
	 * All six fields are plain strings that stay null until set. The send and response dates are
	 * stored as given, not parsed.
	 */
	private String name;
	private String brand;
	private String code;
	private String color;
	private String size;
	private String weight;

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
