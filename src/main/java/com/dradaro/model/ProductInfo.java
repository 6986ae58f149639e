package com.dradaro.model;

/**
 * A course, or a course with one of its classes (AppState.currentCourse is the current one).
 * classId is 0 when the course row names no class; tribeId is the class group chat, 0 for none;
 * quitStatus: 0 none, 1 applied to quit, 2 quit. enabled (the lessons may be opened) is also what
 * setJoined records: the server's join check or a join sets it.
 */
public class ProductInfo {
	private Integer courseId;
	private String courseName;
	private String teachers;
	private String imageUrl;
	private String description;
	private String target;
	/**
	 * These two are Integer and stay null until set. Unboxing one that was never set throws a
	 * NullPointerException.
	 */
	private Integer finishPercent;
	private Integer newItemCount;
	/**
	 * This is a primitive, so a course row without a class reads 0, not null. Test classId != 0,
	 * unlike courseId, which is null when unset.
	 */
	private int classId;
	private String className;
	private String classUrl;
	private boolean isPublic;
	private boolean opening;
	private boolean enabled;
	private int quitStatus;
	/**
	 * 0 means the class has no group chat. Check for it before opening one.
	 */
	private long tribeId;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public Integer getFinishPercent() {
		return finishPercent;
	}

	public void setFinishPercent(Integer finishPercent) {
		this.finishPercent = finishPercent;
	}

	public Integer getNewItemCount() {
		return newItemCount;
	}

	public void setNewItemCount(Integer newItemCount) {
		this.newItemCount = newItemCount;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassUrl(String classUrl) {
		this.classUrl = classUrl;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public void setOpening(boolean opening) {
		this.opening = opening;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * There is no separate joined field. Joining and being allowed to open the lessons share one
	 * flag, so setJoined(false) also closes the lessons, and isEnabled reads back either setter.
	 */
	public void setJoined(boolean joined) {
		this.enabled = joined;
	}

	public int getQuitStatus() {
		return quitStatus;
	}

	public void setQuitStatus(int quitStatus) {
		this.quitStatus = quitStatus;
	}

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}
}
