/*
 * Back button for the partner info screen. A tap finishes the activity and closes the screen.
 */
package com.dradaro.activities;

import android.view.View;

final class SettingUserPartnerInfoBackListener implements View.OnClickListener {
	final SettingUserPartnerInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserPartnerInfoBackListener(final SettingUserPartnerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
