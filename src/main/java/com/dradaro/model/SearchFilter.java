package com.dradaro.model;

/**
 * A reply to a mail or a topic: maxValue is the mail or topic id, minValue the reply id, keyword the
 * content, category the replier id, limit the replier's photo id, sortBy the replier's login name,
 * region the replier's name, brand the reply time.
 */
public class SearchFilter {
	/**
	 * maxValue and minValue are Integer with setters only; both stay null until set.
	 */
	private Integer maxValue;
	private Integer minValue;
	private String keyword;
	/**
	 * The replier id is held as a String, while the photo id is an int, so an unset photo id reads
	 * 0 rather than null.
	 */
	private String category;
	private int limit;
	private String sortBy;
	private String region;
	private String brand;

	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
