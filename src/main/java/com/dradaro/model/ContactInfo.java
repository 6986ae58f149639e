/*
 * Mutable holder for one site mail message, filled through setters. Several fields carry values
 * unrelated to their names, so read them by the mapping above rather than by name.
 */
package com.dradaro.model;

/**
 * A site mail message (AppState.currentMail).
 * zip = sender login name, phone = sender name, email/fax = recipient id/name, website = time,
 * rank = reply count, note = form name, score = sender photo id, tag = recipient login name,
 * level = recipient photo id.
 */
public class ContactInfo {
	private Integer messageId;
	private String title;
	private String content;
	private String zip;
	private String phone;
	private String email;
	private String fax;
	private String website;
	/**
	 * Reply count; a primitive, so it is 0 until set.
	 */
	private int rank;
	private String note;
	/**
	 * Sender photo id, boxed, so an id that was never set reads back as null, not 0; check it
	 * before unboxing.
	 */
	private Integer score;
	private String tag;
	/**
	 * Recipient photo id as a primitive, so an unset value is 0 rather than null, unlike score.
	 */
	private int level;
	private String messageType;

	public Integer getMessageId() {
		return messageId;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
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

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
