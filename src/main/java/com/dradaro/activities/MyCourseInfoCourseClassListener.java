/*
 * Click listener on the course info screen that opens the class list screen through the activity's
 * openActivity helper.
 */
package com.dradaro.activities;

import android.view.View;

final class MyCourseInfoCourseClassListener implements View.OnClickListener {
	final MyCourseInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	MyCourseInfoCourseClassListener(final MyCourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.openActivity(CourseClassListActivity.class);
		return;
	}
}
