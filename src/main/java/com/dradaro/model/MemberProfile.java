/*
 * Mutable bean for one topic: each field starts null and is filled through its setter, with the
 * reply count kept in the Integer gender field.
 */
package com.dradaro.model;

/**
 * A topic (AppState.currentTopic): avatar = topicer, signature = topicer name,
 * gender = reply count, location = topic time.
 */
public class MemberProfile {
	private Integer id;
	private String title;
	private String content;
	private String avatar;
	private String signature;
	/**
	 * Integer, not int, so an unset reply count stays null, and unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer gender;
	private String location;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
