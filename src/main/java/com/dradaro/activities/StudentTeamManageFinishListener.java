/*
 * Closes the student team management screen with finish on each click; no state is changed first.
 */
package com.dradaro.activities;

import android.view.View;

final class StudentTeamManageFinishListener implements android.view.View.OnClickListener {
    final InteractStudentTeamManageActivity activity;

    StudentTeamManageFinishListener(InteractStudentTeamManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
