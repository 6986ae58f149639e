package com.dradaro.model;

import java.io.Serializable;

/**
 * An uploaded file: name = file url, url = content type, path = extension, mimeType = file name.
 */
public class FileEntry implements Serializable {
	/**
	 * Because the class is Serializable, every field type must stay serializable; String and long
	 * are.
	 */
	private String name;
	private String url;
	private String path;
	private String mimeType;
	/**
	 * size is a long, so lengths above Integer.MAX_VALUE (2,147,483,647 bytes) are kept whole.
	 */
	private long size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
