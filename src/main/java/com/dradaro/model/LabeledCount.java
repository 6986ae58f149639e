package com.dradaro.model;

/**
 * A scoring standard: count = percent, label = standard name.
 */
public class LabeledCount {
	/**
	 * The percent is stored as a whole number, for example 30 for 30%.
	 */
	private int count;
	private String label;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
