package com.model;

/** One homework entry: title is the date, author the subject, year the type, publisher the detail, isbn the file. */
public class Book {

	/**
	 * Every field is a string and stays null until set. No parsing or checks happen here, so
	 * callers must handle missing values.
	 */
	private String title;
	private String author;
	private String year;
	private String publisher;
	private String isbn;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
}
