package com.dradaro.wankechat.helper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;

/**
 * Holds the IM kit of the logged-in user; initIMKit must run before login_Sample.
 */
public class LoginSampleHelper {

	/**
	 * Created eagerly; mIMKit stays null until initIMKit runs.
	 */
	private static LoginSampleHelper sInstance = new LoginSampleHelper();

	private YWIMKit mIMKit;

	public static LoginSampleHelper getInstance() {
		return sInstance;
	}

	public YWIMKit getIMKit() {
		return mIMKit;
	}

	// 初始化IMKit
	public void initIMKit(String userId, String appKey) {
		// Replaces any earlier kit, so call it again for a different user.
		mIMKit = YWAPI.getIMKitInstance(userId, appKey);
	}

	// 登录，结果稍后在主线程回调
	public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
		mIMKit.getIMCore().login(password, callback);
	}

	public void loginOut_Sample() {
		// Does nothing if initIMKit never ran.
		if (mIMKit != null) {
			mIMKit.getIMCore().logout();
		}
	}

	// The kit never logs in again by itself, so there is no auto-login to stop.
	public void setAutoLoginState(YWLoginState state) {
	}
}
