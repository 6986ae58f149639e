package com.dradaro.activities;

import android.view.View;

/**
 * Action button for the question reply screen. Each tap sends the typed reply.
 */
final class MyCourseDetailQuestionReplyActionListener implements View.OnClickListener {
	final MyCourseDetailQuestionReplyActivity activity;

	MyCourseDetailQuestionReplyActionListener(final MyCourseDetailQuestionReplyActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onClick(final View v) {
		MyCourseDetailQuestionReplyActivity.submitReply(activity);
	}
}
