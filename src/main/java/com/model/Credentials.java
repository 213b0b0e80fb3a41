package com.model;

/** One day of attendance: username is the day, password the att value. */
public class Credentials {

	/**
	 * Both fields start null and hold any string set, unchecked.
	 */
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
