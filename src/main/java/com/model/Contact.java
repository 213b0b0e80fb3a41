package com.model;

/** One book found by the library search: email is the category, name the title, phone the availability. */
public class Contact {

	/**
	 * Fields start null and take whatever string is set. Nothing here validates them.
	 */
	private String email;
	private String name;
	private String phone;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
