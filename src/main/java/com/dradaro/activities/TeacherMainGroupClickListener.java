/*
 * Group click handler that redraws the tapped group view, both now and through a posted
 * invalidate, and returns false so the list still runs its default expand or collapse.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.ExpandableListView;

final class TeacherMainGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TeacherMainActivity activity;

    TeacherMainGroupClickListener( TeacherMainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id ) {
        v.invalidate();
        v.postInvalidate();
        return false;
    }

}
