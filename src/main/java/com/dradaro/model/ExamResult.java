/*
 * Holds one exam page result; the constructor sets page id, flag and score, and no method changes
 * them afterwards.
 */
package com.dradaro.model;

/**
 * Result of one exam page: flag 1 = right.
 */
public class ExamResult {
	private int pageId;
	private int flag;
	private int score;

	public ExamResult(int pageId, int flag, int score) {
		this.pageId = pageId;
		this.flag = flag;
		this.score = score;
	}

	public int getPageId() {
		return pageId;
	}

	public int getFlag() {
		return flag;
	}

	public int getScore() {
		return score;
	}
}
