package com.dradaro.model;

/**
 * A teacher of a course: message = image url.
 */
public class Notice {
	private Integer id;
	private String title;
	private String message;

	/**
	 * All three values are set only here; the class has no setters.
	 */
	public Notice(Integer id, String title, String message) {
		this.id = id;
		this.title = title;
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
