package com.model;

/** One day of the school calendar: street is the day, city the attendance, zip the reason. */
public class Address {

	/**
	 * All fields are plain strings that start null until set. Nothing here checks or parses them.
	 */
	private String street;
	private String city;
	private String zip;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}
