/*
 * Back button for the password screen. A tap finishes the activity and closes the screen.
 */
package com.dradaro.activities;

import android.view.View;

final class SettingPwdBackListener implements View.OnClickListener {
	final SettingPwdActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingPwdBackListener(final SettingPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
