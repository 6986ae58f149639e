/*
 * Holds one past attempt; the constructor sets id, score and time, and no method changes them
 * afterwards.
 */
package com.dradaro.model;

/**
 * One past attempt at an exam.
 */
public class HistoryRecord {
	private int id;
	private int score;
	private String time;

	public HistoryRecord(int id, int score, String time) {
		this.id = id;
		this.score = score;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public int getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}
}
