/*
 * IM connection listener for bottom-bar activities that reacts only to disconnect code -3. It
 * shows a long toast, resets LoginSampleHelper's auto-login state to idle, calls
 * MyApplicationManager's finishAllAndLogout and then opens UserLoginActivity through the owning
 * activity.
 */
package com.dradaro.activities.base;

import android.widget.Toast;

import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.dradaro.activities.UserLoginActivity;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.services.WKApplication;
import com.dradaro.wankechat.helper.LoginSampleHelper;

final class BottomConnectionListener implements IYWConnectionListener {

	final BaseBottomActivity activity;

	BottomConnectionListener(BaseBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDisconnect(int code, String info) {
		// 用户在其他设备上登录
		if (code == -3) {
			Toast.makeText(WKApplication.getContext(),
					"您的帐号在其他android设备上登录", Toast.LENGTH_LONG).show();
			LoginSampleHelper.getInstance().setAutoLoginState(YWLoginState.idle);
			MyApplicationManager.getInstance().finishAllAndLogout();
			activity.openActivity(UserLoginActivity.class);
		}
	}

	/**
	 * Other disconnect codes and both reconnect callbacks leave the app as it is.
	 */
	@Override
	public void onReConnected() {
	}

	@Override
	public void onReConnecting() {
	}
}
