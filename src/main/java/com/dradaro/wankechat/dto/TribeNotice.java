package com.dradaro.wankechat.dto;

import java.io.Serializable;

/**
 * One group notice; time is in milliseconds, fromWeb marks a notice that was not written in the
 * group and so cannot be edited here.
 */
public class TribeNotice implements Serializable {
	/**
	 * Sent to the server as noticeId on update. The class travels as a Serializable extra, so any
	 * new field must be serializable too.
	 */
	private long noticeId;
	private String title;
	private String content;
	private long time;
	private boolean fromWeb;

	public TribeNotice(long noticeId, String title, String content, long time, boolean fromWeb) {
		this.noticeId = noticeId;
		this.title = title;
		this.content = content;
		this.time = time;
		this.fromWeb = fromWeb;
	}

	public long getNoticeId() {
		return noticeId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	public boolean isFromWeb() {
		return fromWeb;
	}
}
