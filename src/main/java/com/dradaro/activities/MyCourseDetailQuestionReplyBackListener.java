/*
 * Back button for the question reply screen. A tap finishes the activity, closing the reply
 * screen.
 */
package com.dradaro.activities;

import android.view.View;

final class MyCourseDetailQuestionReplyBackListener implements View.OnClickListener {
	final MyCourseDetailQuestionReplyActivity activity;

	@SuppressWarnings("synthetic-access")
	MyCourseDetailQuestionReplyBackListener(final MyCourseDetailQuestionReplyActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
