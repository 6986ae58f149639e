/*
 * Closes the interaction score detail screen by calling finish on each click, touching no state
 * first.
 */
package com.dradaro.activities;

import android.view.View;

final class ScoreDetailFinishListener implements android.view.View.OnClickListener {
    final InteractScoreDetailActivity activity;

    ScoreDetailFinishListener(InteractScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
