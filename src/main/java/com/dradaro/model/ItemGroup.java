package com.dradaro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A team: index = team id, title = team name, subtitle = team alias, total = member limit,
 * page = score, size = status (1 = locked), loaded = has a leader, items = members (UserProfile).
 */
public class ItemGroup {
	/**
	 * The ids and limits are ints, so an unset team id, member limit or status reads 0 rather than
	 * null.
	 */
	private int index;
	private String title;
	private String subtitle;
	private int total;
	private int page;
	private int size;
	private boolean loaded;
	/**
	 * The member list is created here and is never null. With no setter, members are added through
	 * getItems().
	 */
	private List items = new ArrayList();

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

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

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes change this team's members.
	 */
	public List getItems() {
		return items;
	}
}
