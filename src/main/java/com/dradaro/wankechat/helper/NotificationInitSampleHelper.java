package com.dradaro.wankechat.helper;

/**
 * Message notifications of the IM kit: the app keeps the kit's defaults.
 */
public class NotificationInitSampleHelper {

	/**
	 * Has no body, so its order relative to login does not matter.
	 */
	public static void init() {
	}
}
