package com.dradaro.wankechat.app;

import android.app.Application;

/**
 * Set-up of the IM SDK before YWAPI.init: the app changes none of its defaults.
 */
public class InitHelper {

	/**
	 * Has no body, so repeated calls change nothing.
	 */
	public static void initYWSDK(Application application) {
	}
}
