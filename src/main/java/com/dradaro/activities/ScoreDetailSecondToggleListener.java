package com.dradaro.activities;

import android.view.View;

/**
 * Toggles the second score section; secondExpanded records which of the two calls ran last.
 */
final class ScoreDetailSecondToggleListener implements android.view.View.OnClickListener {
    final InteractScoreDetailActivity activity;

    ScoreDetailSecondToggleListener(InteractScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.secondExpanded) {
            InteractScoreDetailActivity.access$6700(activity.secondView, activity.secondContainer, activity.secondGroup);
            // The flag flips only after the call, so it always matches the state just applied.
            activity.secondExpanded = false;
        } else {
            InteractScoreDetailActivity.access$7600(activity.secondView, activity.secondContainer, activity.secondGroup);
            activity.secondExpanded = true;
        }
    }
}
