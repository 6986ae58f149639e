/*
 * Header click for discussion tab 4: highlights tab 4 first, then asks the activity to switch its
 * content to index 4.
 */
package com.dradaro.activities.base;

import android.view.View;

final class DiscussionHead4ClickListener implements View.OnClickListener {
	
	final BaseDiscussionHeadActivity activity;
	
	DiscussionHead4ClickListener(BaseDiscussionHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.highlightTab(4);
		activity.onTabChanged(4);
	}

}
