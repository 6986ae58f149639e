/*
 * Holds one student's row in an exam result; all four values are set by the constructor and only
 * read afterwards.
 */
package com.dradaro.model;

/**
 * A student's result in a class exam: id = student number.
 */
public class ExamStudent {
	private String userGuid;
	private String id;
	private String name;
	private String score;

	public ExamStudent(String userGuid, String id, String name, int score) {
		this.userGuid = userGuid;
		this.id = id;
		this.name = name;
		// The int score is kept as text, so 85 becomes "85" and getScore returns a String, not a
		// number.
		this.score = String.valueOf(score);
	}

	public String getUserGuid() {
		return userGuid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}
}
