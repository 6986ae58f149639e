package com.dradaro.activities;

import android.view.View;

/**
 * Submit button for the partner info screen. It hands the work to the activity's static
 * saveUserInfo.
 */
final class SettingUserPartnerInfoActionListener implements View.OnClickListener {
	final SettingUserPartnerInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserPartnerInfoActionListener(final SettingUserPartnerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SettingUserPartnerInfoActivity.saveUserInfo(activity);
	}
}
