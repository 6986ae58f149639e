package com.dradaro.wankechat.common;

/**
 * Chat-side login state, set at login; the delete ids are list positions (int, so that
 * List.remove takes them as an index).
 */
public class Constant {
	public static String UserId;
	public static int TeacherId;
	public static boolean IsTeacher;
	public static int mMessageDeleteID;
	/**
	 * Position in TribeNoticeListActivity's notices, read when the delete reply arrives.
	 */
	public static int mNoticeDeleteID;
}
