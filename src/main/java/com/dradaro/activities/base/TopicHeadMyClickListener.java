/*
 * Header click for the my side: restyles the topic header with 5, then passes 5 to onTabSelected.
 */
package com.dradaro.activities.base;

import android.view.View;

final class TopicHeadMyClickListener implements View.OnClickListener {
	
	final BaseTopicHeadActivity activity;
	
	TopicHeadMyClickListener(BaseTopicHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectTab4(5);
		activity.onTabSelected(5);
	}

}
