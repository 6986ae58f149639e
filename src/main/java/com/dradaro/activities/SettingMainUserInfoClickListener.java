/*
 * User info row on the main settings screen. It opens user info settings for a result under
 * request code 5017, which differs from the 5016 used for the head picture.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class SettingMainUserInfoClickListener implements View.OnClickListener {
	final SettingMainActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingMainUserInfoClickListener(final SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(activity, SettingUserInfoActivity.class);
		activity.startActivityForResult(intent, 5017);
	}
}
