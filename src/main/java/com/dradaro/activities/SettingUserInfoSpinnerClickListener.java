/*
 * Gender field click. It sets the gender popup to the field's width and shows it as a dropdown
 * under the field.
 */
package com.dradaro.activities;

import android.view.View;

final class SettingUserInfoSpinnerClickListener implements View.OnClickListener {
	final SettingUserInfoActivity activity;

	SettingUserInfoSpinnerClickListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.genderPicker.setWidth(activity.genderText.getWidth());
		activity.genderPicker.showAsDropDown(activity.genderText);
	}
}
