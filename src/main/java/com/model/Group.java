package com.model;

import java.util.ArrayList;

/** One month of the school calendar: name is the year, label the month, members its Address days. */
public class Group {

	private String name;
	private String label;
	private ArrayList members;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns the stored raw list itself, not a copy. Its entries are untyped and need casting.
	 */
	public ArrayList getMembers() {
		return members;
	}

	public void setMembers(ArrayList members) {
		this.members = members;
	}
}
