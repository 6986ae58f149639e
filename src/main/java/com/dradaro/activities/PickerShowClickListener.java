/*
 * Shows the college dropdown below the college text field, first sizing it to the field's current
 * width so the two line up.
 */
package com.dradaro.activities;

import android.view.View;

final class PickerShowClickListener implements View.OnClickListener {

    final CourseJoinActivity activity;

    PickerShowClickListener(CourseJoinActivity coursejoinactivity) {
        activity = coursejoinactivity;
    }

    public final void onClick(View view) {
        activity.collegePicker.setWidth(activity.collegeTextView.getWidth());
        activity.collegePicker.showAsDropDown(activity.collegeTextView);
    }
}
