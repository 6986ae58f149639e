package com.dradaro.wankechat.listener;

/**
 * Receives the replies of NetEngine: what is the request id the caller gave, code the server's
 * "code" (or "-1" on failure), result the raw reply or a message.
 */
public interface OnTasksListener {
	/**
	 * One listener serves several requests; switch on what (for example 7 and 8) to tell them
	 * apart.
	 */
	void OnGetDataListener(int what, String code, String result);
}
