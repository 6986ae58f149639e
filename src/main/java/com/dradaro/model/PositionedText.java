/*
 * Mutable activity-type bean: position starts at 0 and the strings at null until their setters
 * run.
 */
package com.dradaro.model;

/**
 * A class-activity type: position is the type id.
 */
public class PositionedText {
	private int position;
	private String name;
	private String description;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
