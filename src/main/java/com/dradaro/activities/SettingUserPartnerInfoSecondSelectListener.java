/*
 * College pick handler on the partner info screen. It shows the chosen entry's value in the
 * college field and stores its key in the view's tag.
 */
package com.dradaro.activities;

import com.dradaro.adapter.SpinnerAdapter;
import com.dradaro.model.KeyValuePair;

final class SettingUserPartnerInfoSecondSelectListener implements SpinnerAdapter.OnSelectListener {
	final SettingUserPartnerInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserPartnerInfoSecondSelectListener(final SettingUserPartnerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(final int index) {
		activity.collegeView.setText(((KeyValuePair) activity.collegeItems.get(index)).getValue());
		// The tag keeps the key on the view itself, apart from the displayed text.
		activity.collegeView.setTag(((KeyValuePair) activity.collegeItems.get(index)).getKey());
	}
}
