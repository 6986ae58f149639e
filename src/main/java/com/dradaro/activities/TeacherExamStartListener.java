/*
 * Start button for the teacher exam. It clears the shared examPaperGenerated flag and then opens
 * step one of exam setup.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.config.AppState;

final class TeacherExamStartListener implements View.OnClickListener {
	final TeacherExamActivity activity;

	@SuppressWarnings("synthetic-access")
	TeacherExamStartListener(final TeacherExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// The flag is cleared before the new screen starts.
		AppState.examPaperGenerated = false;
		// The intent is built from the static TeacherExamActivity.instance, not from the held
		// activity.
		final Intent intent = new Intent(TeacherExamActivity.instance, TeacherExamStep1Activity.class);
		activity.startActivity(intent);
	}
}
