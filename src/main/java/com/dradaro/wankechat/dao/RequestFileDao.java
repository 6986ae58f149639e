package com.dradaro.wankechat.dao;

import java.io.File;

/**
 * One file part of a MultipartRequest: name is the form field name.
 */
public class RequestFileDao {
	private String name;
	private File file;

	/**
	 * Both values are fixed here, and the class has no setters.
	 */
	public RequestFileDao(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}
}
