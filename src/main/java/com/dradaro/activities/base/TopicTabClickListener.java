/*
 * Bottom-bar click that passes the topic radio id to selectTab and then starts TopicMainActivity
 * from the owning activity.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.view.View;

import com.dradaro.R;
import com.dradaro.activities.TopicMainActivity;

final class TopicTabClickListener implements View.OnClickListener {
	
	final BaseBottomActivity activity;
	
	TopicTabClickListener(BaseBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectTab(R.id.main_tab_topic);
		activity.startActivity(new Intent(
				activity,
				TopicMainActivity.class));
	}

}
