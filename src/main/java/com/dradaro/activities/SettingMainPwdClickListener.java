/*
 * Password row on the main settings screen. It opens the password settings screen with a plain
 * startActivity, so no result comes back.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class SettingMainPwdClickListener implements View.OnClickListener {
	final SettingMainActivity activity;

	SettingMainPwdClickListener(final SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(activity, SettingPwdActivity.class);
		activity.startActivity(intent);
	}
}
