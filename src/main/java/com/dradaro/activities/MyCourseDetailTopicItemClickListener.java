/*
 * Click handler for the topic list. It highlights the tapped topic and stores that topic in the
 * shared AppState as the current question. It then opens the discussion item screen.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradaro.config.AppState;

final class MyCourseDetailTopicItemClickListener implements AdapterView.OnItemClickListener {
	final MyCourseDetailTopicActivity activity;

	MyCourseDetailTopicItemClickListener(final MyCourseDetailTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// An empty topic list ignores clicks, so topics.get below is never reached with nothing to
		// read.
		if (activity.topics.size() <= 0)
			return;
		activity.topicAdapter.setSelectedPosition(position);
		// Invalidating makes the adapter redraw its rows with the new selection.
		activity.topicAdapter.notifyDataSetInvalidated();
		AppState.currentQuestion = activity.topics.get(position);
		final Intent intent = new Intent(activity, DiscussionItemActivity.class);
		activity.startActivity(intent);
	}
}
