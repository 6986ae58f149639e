/*
 * Header click for the system-message side: restyles the header with code 6, passes 6 to
 * onTabSelected, and hides newLayout when the screen has one.
 */
package com.dradaro.activities.base;

import android.view.View;

final class MessageHeadAllClickListener implements View.OnClickListener {
	
	final BaseMessageHeadActivity activity;
	
	MessageHeadAllClickListener(BaseMessageHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectHeadTab(6);
		activity.onTabSelected(6);
		if(activity.newLayout != null) {
			activity.newLayout.setVisibility(View.GONE);
		}
	}

}
