package com.dradaro.model;

import java.util.List;

/**
 * A question: position is the problem id, label the question text (HTML), score the problem type
 * (1 single choice, 2 multiple choice, 3 shown as single choice, 4 and 5 fill-in), items its
 * options (Option).
 */
public class RankedEntry {
	private Integer position;
	private String label;
	private Integer score;
	/**
	 * items stays null until setItems is called, so getItems may return null.
	 */
	private List items;

	/**
	 * The constructor takes ints and stores Integers, so position, label's type and score are
	 * never null when built here.
	 */
	public RankedEntry(int position, String label, int score) {
		this.position = position;
		this.label = label;
		this.score = score;
	}

	public Integer getPosition() {
		return position;
	}

	public String getLabel() {
		return label;
	}

	public Integer getScore() {
		return score;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
