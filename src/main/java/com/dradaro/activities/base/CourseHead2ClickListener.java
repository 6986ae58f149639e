/*
 * Header click for the second course tab: tells the activity to switch its content to index 1,
 * then highlights tab 1.
 */
package com.dradaro.activities.base;

import android.view.View;

final class CourseHead2ClickListener implements View.OnClickListener {

	final BaseCourseHeadActivity activity;

	CourseHead2ClickListener(BaseCourseHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onTabChanged(1);
		activity.highlightTab(1);
	}

}
