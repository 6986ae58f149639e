/*
 * Back button for the course info screen. A tap finishes the activity, and the trailing return has
 * no effect.
 */
package com.dradaro.activities;

import android.view.View;

final class MyCourseInfoBackListener implements View.OnClickListener {
	final MyCourseInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	MyCourseInfoBackListener(final MyCourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
		return;
	}
}
