package com.dradaro.model;

/**
 * A file to upload: name = local path, url = the name it is uploaded under.
 */
public class Link {
	/**
	 * These are public fields with no accessors, and both are null until assigned.
	 */
	public String name;
	public String url;
}
