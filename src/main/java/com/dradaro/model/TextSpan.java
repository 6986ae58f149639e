package com.dradaro.model;

/**
 * A class exam: startPosition is the row number, endPosition the exam paper id, text the name,
 * length the duration in minutes, count the number of questions, style the start time
 * ("yyyy-MM-dd HH:mm:ss.0"), padding 1 when someone has taken it.
 */
public class TextSpan {
	private int startPosition;
	private int endPosition;
	private String text;
	/**
	 * Duration is in minutes. Convert it before adding to a time in milliseconds; for example, 90
	 * minutes is 90 * 60000 = 5,400,000 ms.
	 */
	private int length;
	private int count;
	/**
	 * The start time is kept as text. With this fixed-width pattern, string order matches time
	 * order.
	 */
	private String style;
	private int padding;

	public TextSpan(int startPosition, int endPosition, String text, int length, int count, String style, int padding) {
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.text = text;
		this.length = length;
		this.count = count;
		this.style = style;
		this.padding = padding;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public int getLength() {
		return length;
	}

	public String getStyle() {
		return style;
	}

	public int getPadding() {
		return padding;
	}
}
