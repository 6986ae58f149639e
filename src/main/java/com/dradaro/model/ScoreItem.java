package com.dradaro.model;

/**
 * A cell of a score grid: number is the 1-based question number, result 1 when the answer is right.
 */
public class ScoreItem {
	private int number;
	private int problemId;
	/**
	 * result is stored as an Integer, but the constructor takes an int, so it is never null when
	 * built here.
	 */
	private Integer result;
	private int score;

	public ScoreItem(int number, int problemId, int result, int score) {
		this.number = number;
		this.problemId = problemId;
		this.result = result;
		this.score = score;
	}

	public int getNumber() {
		return number;
	}

	public Integer getResult() {
		return result;
	}
}
