package com.dradaro.model;

/**
 * Saved login: first is the user name, second the password, third the photo id.
 */
public class StringTriple {
	private String first;
	/**
	 * The password is held in plain text in this String field.
	 */
	private String second;
	private String third;

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}
}
