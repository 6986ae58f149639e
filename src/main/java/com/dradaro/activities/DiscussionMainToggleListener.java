/*
 * Switches the main list between modes. From course mode, it resets paging, shows the
 * all-discussions label and loads every discussion. From any other mode, it hides that label, puts
 * the course adapter back in the list and refreshes by tab.
 */
package com.dradaro.activities;

import android.view.View;

final class DiscussionMainToggleListener implements View.OnClickListener {
	final DiscussionMainActivity activity;

	DiscussionMainToggleListener(DiscussionMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.listMode==0) {
			activity.page = 0;
			activity.showInfo.setVisibility(View.VISIBLE);
			activity.showInfo.setText("全部讨论");
			DiscussionMainActivity.loadAllDiscussions(activity);
		} else {
			activity.page = 0;
			activity.showInfo.setVisibility(View.GONE);
			activity.myCourseInfo.setText("全部讨论");
			activity.listView.setAdapter(activity.courseAdapter);
			activity.courseAdapter.notifyDataSetChanged();
			activity.refreshByTab();
		}
	}
}
