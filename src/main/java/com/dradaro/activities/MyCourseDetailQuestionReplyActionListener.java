package com.dradaro.activities;

import android.view.View;

/**
 * Action button for the question reply screen. Each tap reloads the replies.
 */
final class MyCourseDetailQuestionReplyActionListener implements View.OnClickListener {
	final MyCourseDetailQuestionReplyActivity activity;

	MyCourseDetailQuestionReplyActionListener(final MyCourseDetailQuestionReplyActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onClick(final View v) {
		activity.loadReplies();
	}
}
