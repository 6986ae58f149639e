/*
 * Back button for the question history screen. A tap finishes the activity and closes the screen.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamHisQuestionBackListener implements View.OnClickListener {
	final TeacherExamHisQuestionActivity activity;

	TeacherExamHisQuestionBackListener(final TeacherExamHisQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
