/*
 * Header click for the site-mail side: restyles the header with code 7, passes 7 to onTabSelected,
 * and shows newLayout when the screen has one.
 */
package com.dradaro.activities.base;

import android.view.View;

final class MessageHeadMyClickListener implements View.OnClickListener {
	
	final BaseMessageHeadActivity activity;
	
	MessageHeadMyClickListener(BaseMessageHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectHeadTab(7);
		activity.onTabSelected(7);
		if(activity.newLayout != null) {
			activity.newLayout.setVisibility(View.VISIBLE);
		}
	}

}
