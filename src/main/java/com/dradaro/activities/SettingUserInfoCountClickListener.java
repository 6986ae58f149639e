/*
 * Click on the province field. It sets the province popup to the field's current width and drops
 * it down below the field.
 */
package com.dradaro.activities;

import android.view.View;

final class SettingUserInfoCountClickListener implements android.view.View.OnClickListener {
	final SettingUserInfoActivity activity;

	SettingUserInfoCountClickListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.provincePicker.setWidth(activity.provinceText.getWidth());
		activity.provincePicker.showAsDropDown(activity.provinceText);
	}
}
