/*
 * Group click handler that has the course adapter toggle the tapped group itself.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.ExpandableListView;

final class TeacherExamStep1GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TeacherExamStep1Activity activity;

    TeacherExamStep1GroupClickListener( TeacherExamStep1Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id ) {
        this.activity.courseAdapter.toggleGroup( groupPosition );
        // Returning true marks the click as handled, so the list does not also run its own expand
        // or collapse.
        return true;
    }

}
