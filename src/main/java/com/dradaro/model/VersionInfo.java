package com.dradaro.model;

/**
 * A course with one of its classes in the discussion list: major is the class id, minor the course id,
 * title the class name, description the course name, summary the image URL.
 */
public class VersionInfo {
	/**
	 * major and minor are ids, not a version pair: major is the class and minor is the course.
	 */
	private int major;
	private int minor;
	private String title;
	private String description;
	/**
	 * summary holds the image URL, not text.
	 */
	private String summary;

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
