package com.dradaro.model;

/**
 * A rate plan: count = rate id, label = plan name, minValue / step / maxValue = teacher / self / peer percent.
 */
public class Metrics {
	private int count;
	private String label;
	/**
	 * The three percents are separate ints, and nothing here checks that they lie in 0 to 100 or
	 * sum to 100 (for example 50, 20, 30).
	 */
	private int minValue;
	private int step;
	private int maxValue;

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

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
}
