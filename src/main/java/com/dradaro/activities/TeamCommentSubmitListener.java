/*
 * Each click calls submitSelfScores on the team comment activity; the listener adds no checks of
 * its own.
 */
package com.dradaro.activities;

import android.view.View;

final class TeamCommentSubmitListener implements android.view.View.OnClickListener {
    final InteractTeamCommentActivity activity;

    TeamCommentSubmitListener(InteractTeamCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.submitSelfScores();
    }
}
