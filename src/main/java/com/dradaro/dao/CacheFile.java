/*
 * Pairs a File with a name; the constructor sets both and getters read them.
 */
package com.dradaro.dao;

import java.io.File;

public final class CacheFile {
	File file;
	String name;

	public CacheFile(File file, String name) {
		this.file = file;
		this.name = name;
	}

	public final File getFile() {
		return file;
	}

	public final String getName() {
		return name;
	}

}
