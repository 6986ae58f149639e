/*
 * Child click handler that consumes every child tap by returning true, so child rows trigger
 * nothing else.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.ExpandableListView;

final class TeacherMainChildClickListener implements ExpandableListView.OnChildClickListener {

    final TeacherMainActivity activity;

    TeacherMainChildClickListener( TeacherMainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id ) {
        return true;
    }

}
