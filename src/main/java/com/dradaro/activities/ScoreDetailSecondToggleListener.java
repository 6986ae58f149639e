/*
 * Drives the self section: layoutSelf, layoutSelfDetail and selfDetailToggle go to the activity's
 * static collapseDetail or expandDetail.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Toggles the second score section; selfExpandFlag records which of the two calls ran last.
 */
final class ScoreDetailSecondToggleListener implements android.view.View.OnClickListener {
    final InteractScoreDetailActivity activity;

    ScoreDetailSecondToggleListener(InteractScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The flag only flips here, so it must start in step with the section; for example, true
        // at start means the first click collapses.
        if (activity.selfExpandFlag) {
            InteractScoreDetailActivity.collapseDetail(activity.layoutSelf, activity.layoutSelfDetail, activity.selfDetailToggle);
            activity.selfExpandFlag = false;
        } else {
            InteractScoreDetailActivity.expandDetail(activity.layoutSelf, activity.layoutSelfDetail, activity.selfDetailToggle);
            activity.selfExpandFlag = true;
        }
    }
}
