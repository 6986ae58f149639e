package com.dradaro.model;

/**
 * A score-standard plan: code is the plan id.
 */
public class TitledCode {
	/**
	 * The plan id is an int, so an unset plan id reads 0.
	 */
	private int code;
	private String title;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
