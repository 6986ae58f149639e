package com.dradaro.model;

/**
 * School information of the user joining a course: title = name, width = school id,
 * height = college id, color = class name, icon = student number, url = mobile.
 */
public class ItemStyle {
	private String guid;
	private String title;
	/**
	 * width and height are Integer and may be null. Unboxing a null into int throws
	 * NullPointerException.
	 */
	private Integer width;
	private Integer height;
	private String color;
	private String icon;
	private String url;

	/**
	 * The arguments follow the field order: guid, name, school id, college id, class name, student
	 * number, mobile. Two Strings or two Integers side by side can be swapped without a compile
	 * error.
	 */
	public ItemStyle(String guid, String title, Integer width, Integer height, String color, String icon, String url) {
		this.guid = guid;
		this.title = title;
		this.width = width;
		this.height = height;
		this.color = color;
		this.icon = icon;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
