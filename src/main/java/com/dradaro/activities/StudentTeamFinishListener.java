/*
 * Closes the student team screen with finish on each click; no state is changed first.
 */
package com.dradaro.activities;

import android.view.View;

final class StudentTeamFinishListener implements android.view.View.OnClickListener {
    final InteractStudentTeamActivity activity;

    StudentTeamFinishListener(InteractStudentTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
