package com.dradaro.model;

/**
 * A mail recipient: title is the user id, subtitle the name.
 */
public class TitlePair {
	/**
	 * The user id is held as a String, not a number.
	 */
	private String title;
	private String subtitle;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
