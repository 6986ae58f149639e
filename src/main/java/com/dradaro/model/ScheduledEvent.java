/*
 * Mutable bean for one class notice or homework on the home screen, filled field by field through
 * setters and read back through getters.
 */
package com.dradaro.model;

import java.sql.Timestamp;

/**
 * A notice or homework of a class on the home screen (AppState.currentNotice); expirationDate is
 * null when it has none.
 */
public class ScheduledEvent {
	/**
	 * The ids are long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
	 */
	private long noticeId;
	private long classId;
	private long courseId;
	private String className;
	private String courseName;
	private String title;
	private String content;
	/**
	 * A null deadline has to be checked before calling Timestamp methods such as before or getTime
	 * on it, or a NullPointerException follows.
	 */
	private Timestamp expirationDate;
	/**
	 * Stays null until setNoticeTime runs, with the same null check needed before use.
	 */
	private Timestamp noticeTime;
	/**
	 * Defaults to false, so an event whose setter never runs reads as a notice, not homework,
	 * through isHomework.
	 */
	private boolean homework;
	/**
	 * Starts at 0 until setMaxScore runs.
	 */
	private int maxScore;

	public long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Timestamp getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Timestamp expirationDate) {
		this.expirationDate = expirationDate;
	}

	public Timestamp getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(Timestamp noticeTime) {
		this.noticeTime = noticeTime;
	}

	public boolean isHomework() {
		return homework;
	}

	public void setHomework(boolean homework) {
		this.homework = homework;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}
}
