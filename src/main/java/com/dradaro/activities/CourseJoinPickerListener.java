/*
 * Handles a pick in the college dropdown by showing the chosen pair's value in the college field
 * and storing its key as the activity's collegeId.
 */
package com.dradaro.activities;

import com.dradaro.adapter.SpinnerAdapter;
import com.dradaro.model.KeyValuePair;

final class CourseJoinPickerListener implements SpinnerAdapter.OnSelectListener {

    final CourseJoinActivity activity;

    CourseJoinPickerListener(CourseJoinActivity coursejoinactivity) {
        activity = coursejoinactivity;
    }

    public final void onSelect(int i) {
        KeyValuePair keyvaluepair = (KeyValuePair) activity.collegeOptions.get(i);
        // A null entry leaves both the label and collegeId unchanged.
        if (keyvaluepair != null) {
            activity.collegeTextView.setText(keyvaluepair.getValue());
            activity.collegeId = keyvaluepair.getKey();
        }
    }
}
