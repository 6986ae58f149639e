/*
 * Back button for the score history screen. A tap finishes the activity and closes the screen.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamHisScoreBackListener implements View.OnClickListener {
	final TeacherExamHisScoreActivity activity;

	@SuppressWarnings("synthetic-access")
	TeacherExamHisScoreBackListener(final TeacherExamHisScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
