/*
 * Next button for the question history. It moves forward one question unless already at the last
 * one, then hides itself when the last question is showing.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamHisQuestionNextListener implements View.OnClickListener {
	final TeacherExamHisQuestionActivity activity;

	TeacherExamHisQuestionNextListener(final TeacherExamHisQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// For example, with 5 questions, index 3 moves to 4 and the question is redrawn.
		if (activity.currentIndex < activity.questions.size() - 1) {
			activity.currentIndex += 1;
			activity.showQuestion();
		}
		// This runs even when no move happened. With index 4 of 5, 4+1 equals 5 and the button is
		// hidden.
		if (activity.currentIndex + 1 == activity.questions.size())
			activity.nextButton.setVisibility(View.INVISIBLE);
		else
			activity.nextButton.setVisibility(View.VISIBLE);
		return;
	}
}
