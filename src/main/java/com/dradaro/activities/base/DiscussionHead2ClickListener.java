/*
 * Header click for discussion tab 2: highlights tab 2 first, then asks the activity to switch its
 * content to index 2.
 */
package com.dradaro.activities.base;

import android.view.View;

final class DiscussionHead2ClickListener implements View.OnClickListener {
	
	final BaseDiscussionHeadActivity activity;
	
	DiscussionHead2ClickListener(BaseDiscussionHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.highlightTab(2);
		activity.onTabChanged(2);
		
	}

}
