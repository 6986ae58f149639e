package com.dradaro.model;

/**
 * Correct rate of one question of a class exam.
 */
public class CountRatio {
	private int count;
	private float ratio;

	/**
	 * Both values are fixed at construction.
	 */
	public CountRatio(int count, float ratio) {
		this.count = count;
		this.ratio = ratio;
	}

	public int getCount() {
		return count;
	}

	public float getRatio() {
		return ratio;
	}
}
