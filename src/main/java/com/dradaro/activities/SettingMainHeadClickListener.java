/*
 * Head picture row on the main settings screen. It opens the head settings screen for a result
 * under request code 5016, which onActivityResult can match.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class SettingMainHeadClickListener implements View.OnClickListener {
	final SettingMainActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingMainHeadClickListener(final SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(activity, SettingHeadActivity.class);
		activity.startActivityForResult(intent, 5016);
	}
}
