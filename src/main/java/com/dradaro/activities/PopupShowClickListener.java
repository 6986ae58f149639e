/*
 * Shows the school dropdown below the school text field, first sizing it to the field's current
 * width so the two line up.
 */
package com.dradaro.activities;

import android.view.View;

final class PopupShowClickListener implements View.OnClickListener {

    final CourseJoinActivity activity;

    PopupShowClickListener(CourseJoinActivity coursejoinactivity) {
        activity = coursejoinactivity;
    }

    public final void onClick(View view) {
        activity.schoolPicker.setWidth(activity.schoolTextView.getWidth());
        activity.schoolPicker.showAsDropDown(activity.schoolTextView);
    }
}
