/*
 * On confirm, submits a score for teamName through the static instance, not the held activity,
 * with the interact's status, AppState.teamId, scoreValue and 3; the typed input is ignored.
 */
package com.dradaro.activities;

import com.dradaro.config.AppState;
import com.dradaro.views.InputDialog;

final class TeamCommentConfirmListener implements InputDialog.InputResultListener {
    final InteractTeamCommentActivity activity;
    private final String teamName;

    TeamCommentConfirmListener(InteractTeamCommentActivity activity, String teamName) {
        this.activity = activity;
        this.teamName = teamName;
    }

    @Override
    public final void onInputResult(boolean confirmed, String input) {
        // getStatus() must be non-null here, since intValue() is called on it.
        if (confirmed)
            InteractTeamCommentActivity.instance.submitScore(teamName, activity.currentInteract.getStatus().intValue(), AppState.teamId, activity.scoreValue, 3);
    }
}
