/*
 * Receives the add-teams dialog result. Only a confirmed result passes studentPerTeam and
 * teamCount to saveTeams on the originating listener's activity, and both outcomes are logged.
 */
package com.dradaro.activities;

import com.dradaro.util.Logger;
import com.dradaro.views.AddTeamsDialog;

final class TeamAddResultListener implements AddTeamsDialog.OnAddTeamsListener {
    final TeacherTeamAddListener listener;

    TeamAddResultListener(TeacherTeamAddListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean confirmed, int studentPerTeam, int teamCount) {
        if (confirmed) {
            Logger.log("新增小组");
            InteractTeacherTeamActivity.saveTeams(listener.activity, studentPerTeam, teamCount);
        } else {
            Logger.log("放弃新增小组");
        }
    }
}
