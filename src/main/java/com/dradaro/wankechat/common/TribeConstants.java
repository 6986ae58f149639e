package com.dradaro.wankechat.common;

public class TribeConstants {
	/**
	 * Groups have no head image of their own: null lets the SDK show its default group head.
	 */
	public static String getTribeHeadByID(long tribeId) {
		// Callers must handle null for every tribeId.
		return null;
	}
}
