/*
 * Refresh button on the user info screen. A tap only calls the activity's finishWithResult4.
 */
package com.dradaro.activities;

import android.view.View;

final class SettingUserInfoRefreshClickListener implements View.OnClickListener {
	final SettingUserInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserInfoRefreshClickListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finishWithResult4();
	}
}
