package com.dradaro.model;

/**
 * A row of the course score ranking: id is the rank.
 */
public class ScoreEntry {
	private int id;
	private String name;
	private int score;

	/**
	 * id holds the rank, for example 1 for the top score. It is set only here.
	 */
	public ScoreEntry(int id, String name, int score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
