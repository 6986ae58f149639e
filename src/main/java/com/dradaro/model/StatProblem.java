/*
 * Survey question whose id, title and type come from the constructor.
 */
package com.dradaro.model;

import java.util.List;

/**
 * A survey question with its options (StatAnswer).
 */
public class StatProblem {
	private int id;
	private String title;
	private int type;
	/**
	 * Null until setAnswers runs, so getAnswers returns null for a question that has no options
	 * set yet.
	 */
	private List<StatAnswer> answers;

	public StatProblem(int id, String title, int type) {
		this.id = id;
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public List<StatAnswer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<StatAnswer> answers) {
		this.answers = answers;
	}
}
