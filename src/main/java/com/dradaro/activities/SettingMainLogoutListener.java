/*
 * Logout button. It turns off saved auto-login and asks the application manager to finish all
 * screens and log out. It then opens the login screen through openActivity.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.UserPrefs;

final class SettingMainLogoutListener implements View.OnClickListener {
	final SettingMainActivity activity;

	SettingMainLogoutListener(final SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		UserPrefs.saveAutoLogin(activity.getApplicationContext(), false);
		MyApplicationManager.getInstance().finishAllAndLogout();
		activity.openActivity(UserLoginActivity.class);
	}
}
