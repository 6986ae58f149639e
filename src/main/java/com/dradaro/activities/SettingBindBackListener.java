/*
 * Back button for the bind settings screen. A tap finishes the activity.
 */
package com.dradaro.activities;

import android.view.View;

final class SettingBindBackListener implements View.OnClickListener {
	final SettingBindActivity activity;

	SettingBindBackListener(final SettingBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
