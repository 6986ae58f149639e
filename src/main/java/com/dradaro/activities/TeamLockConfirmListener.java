/*
 * Answers the empty-group warning: confirming sends teamStatus, already 1; cancelling clears
 * autoRefresh first, so the setChecked(false) callback skips updateTeamStatus before teamStatus
 * goes back to 0.
 */
package com.dradaro.activities;

import com.dradaro.views.InputDialog;

final class TeamLockConfirmListener implements InputDialog.InputResultListener {
    final TeamLockCheckedListener listener;

    TeamLockConfirmListener(TeamLockCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onInputResult(boolean confirmed, String input) {
        if (confirmed) {
            InteractTeacherTeamActivity.updateTeamStatus(listener.activity);
        } else {
            listener.activity.autoRefresh = false;
            listener.activity.lockCheckBox.setChecked(false);
            listener.activity.teamStatus = 0;
        }
    }
}
