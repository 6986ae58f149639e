/*
 * Bottom-bar click that passes the settings radio id to selectTab and then starts
 * SettingMainActivity from the owning activity.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.view.View;

import com.dradaro.R;
import com.dradaro.activities.SettingMainActivity;

final class SettingTabClickListener implements View.OnClickListener {
	
	final BaseBottomActivity activity;
	
	SettingTabClickListener(BaseBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectTab(R.id.main_tab_settings);
		activity.startActivity(new Intent(
				activity,
				SettingMainActivity.class));
	}

}
