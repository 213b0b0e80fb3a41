/*
 * Holds ten text values, each with a plain getter and setter that store and return the reference
 * as given, with no checks; a field never set reads as null.
 */
package com.model;

/** The student's bus details: name, route (email), number (phone), pickup (address), driver (city, state), conductor (zip, country), incharge (website, notes). */
public class Profile {

	/**
	 * The fields are independent: setting one never changes another, and the class has no
	 * equality, hashing or text form beyond those inherited from Object.
	 */
	private String name;
	private String email;
	private String phone;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String website;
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

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
