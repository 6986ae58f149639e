package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.config.AppState;

/**
 * 小组点击监听
 */
final class TeamClickListener implements android.view.View.OnClickListener {
    final InteractMainActivity activity;

    TeamClickListener(InteractMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With isTeacher true, the teacher team screen opens via startActivity; otherwise the
        // student team management screen opens through openActivity.
        if (AppState.isTeacher) {
            activity.startActivity(new Intent(InteractMainActivity.context, InteractTeacherTeamActivity.class));
        } else {
            activity.openActivity(InteractStudentTeamManageActivity.class);
        }
    }
}
