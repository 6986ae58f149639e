/*
 * Header click for the all side: restyles the topic header with 4, then passes 4 to onTabSelected.
 */
package com.dradaro.activities.base;

import android.view.View;

final class TopicHeadAllClickListener implements View.OnClickListener {
	
	final BaseTopicHeadActivity activity;
	
	TopicHeadAllClickListener(BaseTopicHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectTab4(4);
		activity.onTabSelected(4);
	}

}
