package com.dradaro.model;

/**
 * A course question: minAge is the question id, maxAge the course id, city the course name, street
 * the title, zipCode the content (HTML), country the questioner id, phone the questioner name,
 * rating the number of replies, email the question time, rowCount the questioner's photo id,
 * paddingBottom 1 when I follow it, columnCount the number of followers, paddingTop the number of
 * reports, paddingLeft 1 when I reported it, paddingRight the good-question status (1 applied,
 * 2 granted).
 */
public class UserProfile2 {
	/**
	 * The Integer fields can be null until set, while the int fields default to 0.
	 */
	private Integer minAge;
	private Integer maxAge;
	private String city;
	private String street;
	private String zipCode;
	private String country;
	private String phone;
	private Integer rating;
	private String email;
	/**
	 * rowCount holds the photo id as an int, so an unset value reads as 0, not null.
	 */
	private int rowCount;
	/**
	 * This is an int flag, not a boolean; only 1 is described as meaning followed.
	 */
	private int paddingBottom;
	private int columnCount;
	/**
	 * The report count has a setter only and cannot be read back from this class.
	 */
	private int paddingTop;
	private int paddingLeft;
	/**
	 * The default 0 is neither applied (1) nor granted (2).
	 */
	private int paddingRight;

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getRating() {
		return rating;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * Write-only: there is no getPaddingTop.
	 */
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}
}
