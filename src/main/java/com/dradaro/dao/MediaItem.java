/*
 * Mutable holder of a title, a path and an integer index, exposed through plain getters and
 * setters. The index starts at zero and both strings start as null until set.
 */
package com.dradaro.dao;

public final class MediaItem {
	private String title;
	private String path;
	private int index;

	public final String getTitle() {
		return title;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final int getIndex() {
		return index;
	}
}
