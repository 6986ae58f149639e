package com.dradaro.model;

/**
 * A class offered to join: size = class id, subtitle = class name, count = partner id,
 * link = partner logo, title = partner name, selected = public, ratio = fee.
 */
public class MenuItem {
	/**
	 * The class and partner ids are ints, so an unset id reads 0, not null.
	 */
	private int size;
	private String subtitle;
	private int count;
	private String link;
	private String title;
	private boolean selected;
	/**
	 * ratio is a public float with no accessors. A fee such as 0.1 is stored only approximately in
	 * a float.
	 */
	public float ratio;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
