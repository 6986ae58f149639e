/*
 * Touch handler for the college field. On press it turns off text input and opens the college
 * popup below the field at the field's width.
 */
package com.dradaro.activities;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class SettingUserPartnerInfoSecondTouchListener implements View.OnTouchListener {
	final SettingUserPartnerInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserPartnerInfoSecondTouchListener(final SettingUserPartnerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// TYPE_NULL stops normal text entry, so the field acts as a picker.
			activity.collegeView.setInputType(InputType.TYPE_NULL);
			activity.collegePopup.setWidth(activity.collegeView.getWidth());
			activity.collegePopup.showAsDropDown(activity.collegeView);
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
