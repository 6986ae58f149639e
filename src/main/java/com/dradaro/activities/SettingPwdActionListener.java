package com.dradaro.activities;

import android.view.View;

/**
 * Submit button for the password screen. It hands the work to the activity's static savePassword.
 */
final class SettingPwdActionListener implements View.OnClickListener {
	final SettingPwdActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingPwdActionListener(final SettingPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SettingPwdActivity.savePassword(activity);
	}
}
