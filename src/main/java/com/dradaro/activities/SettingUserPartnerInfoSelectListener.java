package com.dradaro.activities;

import com.dradaro.adapter.PopupAdapter;

/**
 * Applies the chosen partner and notifies the activity.
 */
final class SettingUserPartnerInfoSelectListener implements PopupAdapter.OnSelectListener {
	final SettingUserPartnerInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserPartnerInfoSelectListener(final SettingUserPartnerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(final int index) {
		activity.partnerInput.setText(activity.partnerItems.get(index).getValue());
		// The key is kept in the view's tag, while the text shows the value.
		activity.partnerInput.setTag(activity.partnerItems.get(index).getKey());
		// The activity is notified with the key, to update whatever depends on the partner choice.
		SettingUserPartnerInfoActivity.onPartnerSelected(activity, activity.partnerItems.get(index).getKey());
	}
}
