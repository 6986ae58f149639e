/*
 * Plain serializable record of one message: its id, type, title and text, who sent it and to whom
 * with names and photo ids, the course and class it concerns, a creation time kept as text, and a
 * reply count. Every field is a String or a boxed Integer with no default, so any getter returns
 * null until its setter runs.
 */
package com.dradaro.wankechat.entity;

import java.io.Serializable;

/**
 * Serializable so whole instances can go through Java serialization; every field type here is
 * String or Integer, and both are serializable as well.
 */
public class MessageInfo implements Serializable{
	/**
	 * Boxed, so null means no id has been set.
	 */
	private Integer messageID;
	private String messageType;
	private String title;
	private String content;
	private String formUser;
	private String formUserName;
	private Integer formUserPhoto;
	private String formTo;
	private String formName;
	private String formToUserName;
	private String formToName;
	private Integer formToPhoto;
	private String courseName;
	private String className;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String createTime;
	/**
	 * An Integer, so an unset count reads as null rather than 0; unboxing it into an int before it
	 * is set throws NullPointerException.
	 */
	private Integer replyCount;

	public String getClassName() {
		return className;
	}

	public String getContent() {
		return content;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getFormName() {
		return formName;
	}

	public String getFormTo() {
		return formTo;
	}

	public String getFormToName() {
		return formToName;
	}

	public Integer getFormToPhoto() {
		return formToPhoto;
	}

	public String getFormToUserName() {
		return formToUserName;
	}

	public String getFormUser() {
		return formUser;
	}

	public String getFormUserName() {
		return formUserName;
	}

	public Integer getFormUserPhoto() {
		return formUserPhoto;
	}

	public Integer getMessageID() {
		return messageID;
	}

	public String getMessageType() {
		return messageType;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public String getTitle() {
		return title;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public void setFormTo(String formTo) {
		this.formTo = formTo;
	}

	public void setFormToName(String formToName) {
		this.formToName = formToName;
	}

	public void setFormToPhoto(Integer formToPhoto) {
		this.formToPhoto = formToPhoto;
	}

	public void setFormToUserName(String formToUserName) {
		this.formToUserName = formToUserName;
	}

	public void setFormUser(String formUser) {
		this.formUser = formUser;
	}

	public void setFormUserName(String formUserName) {
		this.formUserName = formUserName;
	}

	public void setFormUserPhoto(Integer formUserPhoto) {
		this.formUserPhoto = formUserPhoto;
	}

	public void setMessageID(Integer messageID) {
		this.messageID = messageID;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
