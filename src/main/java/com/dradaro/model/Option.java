package com.dradaro.model;

/**
 * An option of a question: id is the answer id, text its content, fillBlankCode the code of the
 * blank it fills ("" for choice options).
 */
public class Option {
	/**
	 * id is an Integer and may be null. Unboxing it to int then throws NullPointerException.
	 */
	private Integer id;
	private String text;
	private String fillBlankCode;

	public Option(Integer id, String text, String fillBlankCode) {
		this.id = id;
		this.text = text;
		this.fillBlankCode = fillBlankCode;
	}

	public Integer getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getFillBlankCode() {
		return fillBlankCode;
	}
}
