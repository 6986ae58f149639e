/*
 * Date-set callback for the birthday picker. It copies the chosen date into the activity's fields
 * and then refreshes the birthday display.
 */
package com.dradaro.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SettingUserInfoDateSetListener implements DatePickerDialog.OnDateSetListener {
	final SettingUserInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserInfoDateSetListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
		activity.year = year;
		// monthOfYear is zero-based, so March arrives as 2.
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		// The display update runs only after all three fields are set.
		SettingUserInfoActivity.updateBirthDisplay(activity);
	}
}
