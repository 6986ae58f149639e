package com.dradaro.activities;

import android.view.View;

/**
 * Toggles the first score section; firstExpanded records which of the two calls ran last.
 */
final class ScoreDetailFirstToggleListener implements android.view.View.OnClickListener {
    final InteractScoreDetailActivity activity;

    ScoreDetailFirstToggleListener(InteractScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.firstExpanded) {
            InteractScoreDetailActivity.access$6700(activity.firstView, activity.firstContainer, activity.firstGroup);
            // The flag flips only after the call, so it always matches the state just applied.
            activity.firstExpanded = false;
        } else {
            InteractScoreDetailActivity.access$7600(activity.firstView, activity.firstContainer, activity.firstGroup);
            activity.firstExpanded = true;
        }
    }
}
