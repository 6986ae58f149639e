package com.dradaro.model;

/**
 * An option of a survey question with the number of times it was chosen.
 */
public class StatAnswer {
	private int id;
	private String name;
	/**
	 * hits is an Integer and may be null; unboxing it to int then throws.
	 */
	private Integer hits;

	public StatAnswer(int id, String name, Integer hits) {
		this.id = id;
		this.name = name;
		this.hits = hits;
	}

	public String getName() {
		return name;
	}

	public Integer getHits() {
		return hits;
	}
}
