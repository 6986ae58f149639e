/*
 * Previous button for the question history. It steps back one question and redraws it. At the
 * first question it shows a short toast instead.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.Toast;

final class TeacherExamHisQuestionPrevListener implements View.OnClickListener {
	final TeacherExamHisQuestionActivity activity;

	TeacherExamHisQuestionPrevListener(final TeacherExamHisQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// This check runs before any decrement, so the toast appears only when the index was
		// already 0.
		if (activity.currentIndex == 0)
			Toast.makeText(activity.context, "已经是第一个了", Toast.LENGTH_SHORT).show();
		if (activity.currentIndex > 0) {
			activity.currentIndex -= 1;
			activity.showQuestion();
		}
		return;
	}
}
