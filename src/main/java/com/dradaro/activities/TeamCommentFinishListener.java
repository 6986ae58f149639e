/*
 * Closes the team comment screen with finish on each click; no state is changed first.
 */
package com.dradaro.activities;

import android.view.View;

final class TeamCommentFinishListener implements android.view.View.OnClickListener {
    final InteractTeamCommentActivity activity;

    TeamCommentFinishListener(InteractTeamCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
