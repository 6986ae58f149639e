/*
 * Province pick handler. It shows the chosen province and stores its id as a string, then asks the
 * activity to load that province's cities.
 */
package com.dradaro.activities;

import com.dradaro.adapter.SpinnerAdapter;
import com.dradaro.model.KeyValuePair;

final class SettingUserInfoCountSelectListener implements SpinnerAdapter.OnSelectListener {
	final SettingUserInfoActivity activity;

	SettingUserInfoCountSelectListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(final int index) {
		final KeyValuePair kvp = (KeyValuePair) activity.provinces.get(index);
		// The key must be numeric, or Integer.valueOf throws. For example, key "12" gives pid 12
		// and provinceId "12".
		final int pid = Integer.valueOf(kvp.getKey());
		activity.provinceText.setText(kvp.getValue());
		activity.provinceId = pid + "";
		SettingUserInfoActivity.loadCities(activity, pid);
	}
}
