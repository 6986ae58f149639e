/*
 * Gender pick handler. It shows the chosen entry's value in the gender field and keeps its key in
 * genderValue.
 */
package com.dradaro.activities;

import com.dradaro.adapter.SpinnerAdapter;
import com.dradaro.model.KeyValuePair;

final class SettingUserInfoItemSelectListener implements SpinnerAdapter.OnSelectListener {
	final SettingUserInfoActivity activity;

	SettingUserInfoItemSelectListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(final int index) {
		activity.genderText.setText(((KeyValuePair) activity.genderItems.get(index)).getValue());
		// The text shows the readable value, while genderValue holds the key.
		activity.genderValue = ((KeyValuePair) activity.genderItems.get(index)).getKey();
	}
}
