/*
 * Header click for the first course tab: tells the activity to switch its content to index 0, then
 * highlights tab 0.
 */
package com.dradaro.activities.base;

import android.view.View;

final class CourseHead1ClickListener implements View.OnClickListener {

	final BaseCourseHeadActivity activity;

	CourseHead1ClickListener(BaseCourseHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onTabChanged(0);
		activity.highlightTab(0);
	}

}
