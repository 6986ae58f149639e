/*
 * Score row click. It opens the question history screen, passing pageId as pagerid and the tapped
 * position as index.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TeacherExamHisScoreItemClickListener implements AdapterView.OnItemClickListener {
	final TeacherExamHisScoreActivity activity;

	@SuppressWarnings("synthetic-access")
	TeacherExamHisScoreItemClickListener(final TeacherExamHisScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.resultItems.get(position);
		// The intent is built from the activity's context field rather than from the listener's
		// activity reference.
		final Intent intent = new Intent(activity.context, TeacherExamHisQuestionActivity.class);
		intent.putExtra("pagerid", activity.pageId);
		intent.putExtra("index", position);
		activity.startActivity(intent);
	}
}
