package com.dradaro.model;

/**
 * An advertisement of the home screen: resourceContent is the image URL.
 */
public class StringPair {
	/**
	 * The image URL is null until setResourceContent is called.
	 */
	private String resourceContent;
	private String resourceType;

	public String getResourceContent() {
		return resourceContent;
	}

	public void setResourceContent(String resourceContent) {
		this.resourceContent = resourceContent;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
}
