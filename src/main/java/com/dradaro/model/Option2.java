package com.dradaro.model;

/**
 * A province of the region database.
 */
public class Option2 {
	private Integer id;
	private String name;

	/**
	 * Both values are set only here. id is an Integer, so it may be null.
	 */
	public Option2(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
