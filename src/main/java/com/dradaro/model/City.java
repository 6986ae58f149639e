/*
 * Immutable region record; id, name and province id are fixed at construction.
 */
package com.dradaro.model;

/**
 * A city of the region database.
 */
public class City {
	private Integer id;
	private String name;
	private Integer provinceId;

	public City(Integer id, String name, Integer provinceId) {
		this.id = id;
		this.name = name;
		this.provinceId = provinceId;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
