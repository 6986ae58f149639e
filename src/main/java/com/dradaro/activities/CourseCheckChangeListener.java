/*
 * Checkbox handler for the own-school filter. It stores the flag on the activity, rebuilds the
 * list, then notifies the adapter.
 */
package com.dradaro.activities;

import android.widget.CompoundButton;

final class CourseCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CourseClassListActivity activity;

    CourseCheckChangeListener(CourseClassListActivity courseclasslistactivity) {
        activity = courseclasslistactivity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.filterMySchool = flag;
        // The list must be rebuilt before notifyDataSetChanged, or the view redraws the old rows.
        activity.refreshList();
        activity.adapter.notifyDataSetChanged();
    }
}
