/*
 * Birthday field click. It opens a date picker that starts at the activity's year, month and day
 * and reports the choice to dateListener.
 */
package com.dradaro.activities;

import android.app.DatePickerDialog;
import android.view.View;

final class SettingUserInfoDatePickerClickListener implements View.OnClickListener {
	final SettingUserInfoActivity activity;

	SettingUserInfoDatePickerClickListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// DatePickerDialog treats month as zero-based, so the stored month must follow that range.
		final DatePickerDialog dlg = new DatePickerDialog(SettingUserInfoActivity.activeContext, activity.dateListener, activity.year,
				activity.month, activity.day);
		dlg.show();
	}
}
