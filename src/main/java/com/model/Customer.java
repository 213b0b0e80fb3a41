package com.model;

/** One fee row: first name is the month, last name the amount, city the status, phone what was given, street the date. */
public class Customer {

	/**
	 * All five fields are plain strings that stay null until set. Nothing here parses or checks
	 * them, including the amount and the date.
	 */
	private String firstName;
	private String lastName;
	private String city;
	private String phone;
	private String street;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
