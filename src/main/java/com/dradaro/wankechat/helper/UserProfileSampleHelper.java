package com.dradaro.wankechat.helper;

/**
 * Profile provider for the IM kit: the app has no profiles to give it, so contacts show the
 * names the IM server holds for them.
 */
public class UserProfileSampleHelper {

	/**
	 * Has no body, so calling it has no effect on the kit.
	 */
	public static void initProfileCallback() {
	}
}
