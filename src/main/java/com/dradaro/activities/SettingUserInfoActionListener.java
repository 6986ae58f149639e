package com.dradaro.activities;

import android.view.View;

/**
 * Submit button for the user info screen. It hands the work to the activity's static
 * saveUserInfo.
 */
final class SettingUserInfoActionListener implements View.OnClickListener {
	final SettingUserInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserInfoActionListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SettingUserInfoActivity.saveUserInfo(activity);
	}
}
