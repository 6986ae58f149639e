/*
 * Holds a push registration; the constructor sets the push id, user id, user type and the two sync
 * flags together.
 */
package com.dradaro.model;

/**
 * The push registration saved in the preferences.
 */
public class PushInfo {
	private String pushId;
	private boolean jpushSync;
	private String userId;
	private String userType;
	private boolean serverSync;

	public PushInfo(String pushId, boolean jpushSync, String userId, String userType, boolean serverSync) {
		this.pushId = pushId;
		this.jpushSync = jpushSync;
		this.userId = userId;
		this.userType = userType;
		this.serverSync = serverSync;
	}
}
