package com.dradaro.model;

/**
 * A course of the teacher's course list (AppState.teacherCourse).
 * lastUpdated holds the tribe id, 0 for none; read marks the teacher's own course.
 */
public class Article {
	/**
	 * Integer ids stay null until they are set.
	 */
	private Integer courseId;
	private String courseName;
	private String teachers;
	private String imageUrl;
	/**
	 * read defaults to false. markRead only sets it to true; nothing here clears it.
	 */
	private boolean read;
	private Integer classId;
	private String className;
	private String cover;
	/**
	 * A value of 0 means the course has no tribe.
	 */
	private long lastUpdated;

	public Integer getCourseId() {
		return courseId;
	}

	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTeachers() {
		return teachers;
	}

	public void setTeachers(String teachers) {
		this.teachers = teachers;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Integer getClassId() {
		return classId;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/** Marks the course as one of the teacher's own. */
	public void markRead() {
		this.read = true;
	}

	public boolean isRead() {
		return read;
	}
}
