package com.dradaro.activities;

import android.view.View;

/**
 * Toggles the third score section; thirdExpanded records which of the two calls ran last.
 */
final class ScoreDetailThirdToggleListener implements android.view.View.OnClickListener {
    final InteractScoreDetailActivity activity;

    ScoreDetailThirdToggleListener(InteractScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.thirdExpanded) {
            InteractScoreDetailActivity.access$6700(activity.thirdView, activity.thirdContainer, activity.thirdGroup);
            // The flag flips only after the call, so it always matches the state just applied.
            activity.thirdExpanded = false;
        } else {
            InteractScoreDetailActivity.access$7600(activity.thirdView, activity.thirdContainer, activity.thirdGroup);
            activity.thirdExpanded = true;
        }
    }
}
