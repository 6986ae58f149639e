package com.dradaro.activities;

import com.dradaro.adapter.PopupAdapter;

/**
 * Applies the chosen second partner.
 */
final class SettingUserPartnerInfoSecondSelectListener implements PopupAdapter.OnSelectListener {
	final SettingUserPartnerInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserPartnerInfoSecondSelectListener(final SettingUserPartnerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(final int index) {
		activity.secondPartnerInput.setText(activity.secondPartnerItems.get(index).getValue());
		// The key is kept in the tag, while the text shows the value.
		activity.secondPartnerInput.setTag(activity.secondPartnerItems.get(index).getKey());
	}
}
