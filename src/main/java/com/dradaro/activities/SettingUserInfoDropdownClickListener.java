/*
 * City field click. It sets the city popup to the city field's width and shows it as a dropdown
 * under that field.
 */
package com.dradaro.activities;

import android.view.View;

final class SettingUserInfoDropdownClickListener implements View.OnClickListener {
	final SettingUserInfoActivity activity;

	SettingUserInfoDropdownClickListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.cityPicker.setWidth(activity.cityText.getWidth());
		activity.cityPicker.showAsDropDown(activity.cityText);
	}
}
