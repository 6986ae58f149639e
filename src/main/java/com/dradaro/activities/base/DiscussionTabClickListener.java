/*
 * Bottom-bar click that passes the discussion radio id to selectTab and then starts
 * DiscussionMainActivity from the owning activity.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.view.View;

import com.dradaro.R;
import com.dradaro.activities.DiscussionMainActivity;

final class DiscussionTabClickListener implements View.OnClickListener {
	
	final BaseBottomActivity activity;
	
	DiscussionTabClickListener(BaseBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectTab(R.id.main_tab_bbs);
		activity.startActivity(new Intent(
				activity,
				DiscussionMainActivity.class));
	}

}
