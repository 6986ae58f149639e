/*
 * Paging scroll listener for the topic list. It tracks how many rows have been reached and asks
 * the activity for the next page once the user comes to rest at the end.
 */
package com.dradaro.activities;

import android.widget.AbsListView;

final class MyCourseDetailTopicScrollListener implements AbsListView.OnScrollListener {
	final MyCourseDetailTopicActivity activity;

	MyCourseDetailTopicScrollListener(final MyCourseDetailTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// For example, first visible 10 with 6 rows showing stores 16.
		activity.questionCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// With 16 rows reached and an adapter count of 16, an idle stop raises pageIndex before
		// calling loadQuestions.
		if (activity.questionCount >= activity.topicAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.pageIndex += 1;
			activity.loadQuestions();
		}
	}
}
