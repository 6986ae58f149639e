/*
 * Click handler that closes the course class list screen by finishing the activity it was built
 * with.
 */
package com.dradaro.activities;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final CourseClassListActivity activity;

    BackClickListener(CourseClassListActivity courseclasslistactivity) {
        activity = courseclasslistactivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
