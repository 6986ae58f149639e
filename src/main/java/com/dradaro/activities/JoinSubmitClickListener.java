/*
 * Submit button handler that ends the course join screen through its finishWithResult2 method.
 */
package com.dradaro.activities;

import android.view.View;

final class JoinSubmitClickListener implements View.OnClickListener {

    final CourseJoinActivity activity;

    JoinSubmitClickListener(CourseJoinActivity coursejoinactivity) {
        activity = coursejoinactivity;
    }

    public final void onClick(View view) {
        activity.finishWithResult2();
    }
}
