/*
 * Holds nine text values, each stored and returned by a plain getter and setter pair with no
 * checks, trimming or conversion, so whatever a caller passes, including null or an empty string,
 * is what a later getter returns.
 */
package com.model;

/** One online exam paper: name, total questions, total marks, date, attempted, marking scheme, correct, wrong and final total. */
public class Form {

	/**
	 * Every field starts as null and stays so until its setter runs; setting one field never
	 * touches another, and the class adds no equality or text form of its own.
	 */
	private String name;
	private String email;
	private String phone;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String notes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
