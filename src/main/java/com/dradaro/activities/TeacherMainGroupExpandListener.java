/*
 * Expand handler that keeps the activity's myCourseCount as the index of the open group and
 * collapses the previous group when another opens.
 */
package com.dradaro.activities;

import android.widget.ExpandableListView;

final class TeacherMainGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final TeacherMainActivity activity;

    TeacherMainGroupExpandListener( TeacherMainActivity activity ) {
        this.activity = activity;
    }

    // Keep only one group expanded at a time
    @Override
    public final void onGroupExpand( int groupPosition ) {
        // With group 0 open, expanding group 2 collapses 0 and stores 2; expanding the stored
        // group again changes nothing.
        if ( this.activity.myCourseCount != groupPosition ) {
            TeacherMainActivity.courseListView.collapseGroup( this.activity.myCourseCount );
            this.activity.myCourseCount = groupPosition;
        }
    }

}
