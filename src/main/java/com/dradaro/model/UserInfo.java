package com.dradaro.model;

/**
 * The course question whose replies are shown (AppState.userInfo).
 */
public class UserInfo {
	/**
	 * This is an Integer with no setter here, so callers that unbox it must handle null.
	 */
	private Integer questionId;
	private String title;
	private String content;

	public Integer getQuestionId() {
		return questionId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
