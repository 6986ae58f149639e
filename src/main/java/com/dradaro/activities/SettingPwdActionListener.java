package com.dradaro.activities;

import android.view.View;

/**
 * Submit button for the password screen. It hands the work to the activity's static performAction.
 */
final class SettingPwdActionListener implements View.OnClickListener {
	final SettingPwdActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingPwdActionListener(final SettingPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SettingPwdActivity.performAction(activity);
	}
}
