/*
 * Touch handler for the school field. On press it turns off text input and opens the school popup
 * below the field at the field's width.
 */
package com.dradaro.activities;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class SettingUserPartnerInfoTouchListener implements View.OnTouchListener {
	final SettingUserPartnerInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserPartnerInfoTouchListener(final SettingUserPartnerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// TYPE_NULL stops normal text entry, so the field acts as a picker.
			activity.schoolView.setInputType(InputType.TYPE_NULL);
			activity.schoolPopup.setWidth(activity.schoolView.getWidth());
			activity.schoolPopup.showAsDropDown(activity.schoolView);
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
