/*
 * Makes the course list an accordion. courseItems holds either nothing or the index of the one
 * expanded group.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final MyCourseDetailItemActivity activity;

    GroupClickListener(MyCourseDetailItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // With nothing expanded, the tapped group opens whatever its state.
        if (activity.courseItems.isEmpty()) {
            activity.courseListView.expandGroup(groupPosition);
            activity.courseItems.add(Integer.valueOf(groupPosition));
        } else if (activity.courseListView.isGroupExpanded(groupPosition)) {
            activity.courseListView.collapseGroup(groupPosition);
            activity.courseItems.clear();
        } else {
            // For example, with [1] expanded, tapping group 3 collapses 1, expands 3 and leaves
            // [3].
            activity.courseListView.collapseGroup(activity.courseItems.get(0).intValue());
            activity.courseListView.expandGroup(groupPosition);
            activity.courseItems.clear();
            activity.courseItems.add(Integer.valueOf(groupPosition));
        }
        // Returning true consumes the click, so the list's own toggling does not undo these calls.
        return true;
    }
}
