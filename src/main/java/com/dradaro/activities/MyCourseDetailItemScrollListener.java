/*
 * Scroll listener for the course detail list. onScroll records how far down the list has been
 * seen, and when scrolling stops while countdownSeconds is zero it calls loadRecentExam.
 */
package com.dradaro.activities;

import android.widget.AbsListView;

final class MyCourseDetailItemScrollListener implements AbsListView.OnScrollListener {
	final MyCourseDetailItemActivity activity;

	MyCourseDetailItemScrollListener(final MyCourseDetailItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// Index just past the last visible row, for example first visible 3 with 5 rows showing
		// gives 8.
		activity.groupIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// Both conditions must hold: the list has come to rest and countdownSeconds is exactly
		// zero.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.countdownSeconds == 0)
			activity.loadRecentExam();
	}
}
