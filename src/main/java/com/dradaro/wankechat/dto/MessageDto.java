package com.dradaro.wankechat.dto;

import java.io.Serializable;

/**
 * One system message handed from the message list to its detail screen.
 */
public class MessageDto implements Serializable {
	/**
	 * Integer, so a message can carry a null id. It travels as a Serializable extra, so fields
	 * must stay serializable.
	 */
	private Integer id;
	private String title;
	private String content;
	private String createTime;

	public MessageDto(Integer id, String title, String content, String createTime) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
