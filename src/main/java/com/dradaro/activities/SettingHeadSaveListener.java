/*
 * Save button on the head settings screen. It sets RESULT_OK with an empty intent and then
 * finishes.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SettingHeadSaveListener implements View.OnClickListener {
	final SettingHeadActivity activity;

	SettingHeadSaveListener(final SettingHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent();
		// The result must be set before finish for the caller to receive it.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
