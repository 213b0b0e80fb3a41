/*
 * Stores twenty-one text values, each assigned through its own setter without checks. Ten of them
 * (summary, author, publisher, isbn, language, genre, rating, currency, category, tags) also have
 * a getter; the other eleven have only a setter, so code outside can write them but cannot read
 * them back through this class.
 */
package com.model;

/** The student's details as parseStudent fills them (publisher is the name, currency the photo). */
public class Listing {

	/**
	 * Every field starts as null and stays null until its setter runs, so any caller of a getter
	 * must allow for null.
	 */
	private String title;
	private String subtitle;
	private String description;
	private String notes;
	private String summary;
	private String author;
	private String publisher;
	private String year;
	private String isbn;
	private String language;
	private String genre;
	private String rating;
	private String price;
	private String currency;
	private String url;
	private String imageUrl;
	private String category;
	private String tags;
	private String status;
	private String owner;
	private String created;

	/**
	 * Title, subtitle, description and notes have no getter; a value set here is kept only inside
	 * the object.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/**
	 * Year has no getter, like price, url, imageUrl, status, owner and created further down.
	 */
	public void setYear(String year) {
		this.year = year;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Status, owner and created end the setter-only group.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
