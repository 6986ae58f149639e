/*
 * Header click for discussion tab 3: highlights tab 3 first, then asks the activity to switch its
 * content to index 3.
 */
package com.dradaro.activities.base;

import android.view.View;

final class DiscussionHead3ClickListener implements View.OnClickListener {
	
	final BaseDiscussionHeadActivity activity;
	
	DiscussionHead3ClickListener(BaseDiscussionHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.highlightTab(3);
		activity.onTabChanged(3);
	}

}
