/*
 * Immutable exam paper record whose values are all fixed by its constructor.
 */
package com.dradaro.model;

/**
 * An exam paper: examTime in minutes, examNum = attempts allowed, userExamCount = attempts made.
 */
public class ExamPaper {
	private int examPaperId;
	private String examName;
	private int examTime;
	private int examNum;
	private int userExamCount;

	public ExamPaper(int examPaperId, String examName, int examTime, int examNum, int userExamCount) {
		this.examPaperId = examPaperId;
		this.examName = examName;
		this.examTime = examTime;
		this.examNum = examNum;
		this.userExamCount = userExamCount;
	}

	public int getExamPaperId() {
		return examPaperId;
	}

	/**
	 * Length in minutes, e.g. 90 means an hour and a half.
	 */
	public int getExamTime() {
		return examTime;
	}

	public int getUserExamCount() {
		return userExamCount;
	}
}
