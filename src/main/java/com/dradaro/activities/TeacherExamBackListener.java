/*
 * Back button for the teacher exam screen. A tap finishes the activity and closes the screen.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamBackListener implements View.OnClickListener {
	final TeacherExamActivity activity;

	@SuppressWarnings("synthetic-access")
	TeacherExamBackListener(final TeacherExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
