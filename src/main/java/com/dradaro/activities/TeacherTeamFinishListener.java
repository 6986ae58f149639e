/*
 * Closes the teacher team screen with finish on each click; no state is changed first.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherTeamFinishListener implements android.view.View.OnClickListener {
    final InteractTeacherTeamActivity activity;

    TeacherTeamFinishListener(InteractTeacherTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
