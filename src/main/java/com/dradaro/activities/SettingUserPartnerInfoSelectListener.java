/*
 * School pick handler. It shows the chosen school and keeps its key in the view's tag, then asks
 * the activity to request that school's departments by key.
 */
package com.dradaro.activities;

import com.dradaro.adapter.SpinnerAdapter;
import com.dradaro.model.KeyValuePair;

final class SettingUserPartnerInfoSelectListener implements SpinnerAdapter.OnSelectListener {
	final SettingUserPartnerInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingUserPartnerInfoSelectListener(final SettingUserPartnerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(final int index) {
		activity.schoolView.setText(((KeyValuePair) activity.schoolItems.get(index)).getValue());
		activity.schoolView.setTag(((KeyValuePair) activity.schoolItems.get(index)).getKey());
		// The same key stored in the tag is passed to requestDepartments.
		SettingUserPartnerInfoActivity.requestDepartments(activity, ((KeyValuePair) activity.schoolItems.get(index)).getKey());
	}
}
