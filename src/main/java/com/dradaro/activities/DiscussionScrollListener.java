package com.dradaro.activities;

import android.widget.AbsListView;

/**
 * Loads the next page once the list has been scrolled to its end and has come to rest, picking the
 * loader by the activity's list mode.
 */
final class DiscussionScrollListener implements AbsListView.OnScrollListener {
    final DiscussionMainActivity activity;

    DiscussionScrollListener(DiscussionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        activity.reserved = firstVisibleItem + visibleItemCount;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is SCROLL_STATE_IDLE, so the page only advances after the fling stops. The
        // list's rows count its header and footer. A list mode outside 1 to 4 still bumps the page but
        // loads nothing.
        if (activity.reserved >= view.getCount() && scrollState == 0) {
            activity.page = activity.page + 1;
            switch (activity.listMode) {
                case 1:
                    DiscussionMainActivity.loadAllDiscussions(activity);
                    break;
                case 2:
                    DiscussionMainActivity.loadClassDiscussions(activity);
                    break;
                case 3:
                    activity.loadMyDiscussions();
                    break;
                case 4:
                    activity.loadJoinedDiscussions();
                    break;
            }
        }
    }
}
