/*
 * City pick handler. It shows the chosen city's value in the city field and stores its key as
 * cityId.
 */
package com.dradaro.activities;

import com.dradaro.adapter.SpinnerAdapter;
import com.dradaro.model.KeyValuePair;

final class SettingUserInfoRegionSelectListener implements SpinnerAdapter.OnSelectListener {
	final SettingUserInfoActivity activity;

	SettingUserInfoRegionSelectListener(final SettingUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(final int index) {
		final KeyValuePair kvp = (KeyValuePair) activity.cities.get(index);
		// A null entry in cities leaves both the text and cityId unchanged.
		if (kvp != null) {
			activity.cityText.setText(kvp.getValue());
			activity.cityId = kvp.getKey();
		}
	}
}
