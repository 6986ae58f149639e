/*
 * On click, shows an AddTeamsDialog whose result goes to a TeamAddResultListener, which reaches
 * the team activity through this object's activity field.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.views.AddTeamsDialog;

final class TeacherTeamAddListener implements android.view.View.OnClickListener {
    final InteractTeacherTeamActivity activity;

    TeacherTeamAddListener(InteractTeacherTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddTeamsDialog addTeamsDialog = new AddTeamsDialog(activity, new TeamAddResultListener(this));
        addTeamsDialog.show();
    }
}
