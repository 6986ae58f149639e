/*
 * Drives the peer section: layoutPeer, layoutPeerDetail and peerDetailToggle go to the activity's
 * static collapseDetail or expandDetail.
 */
package com.dradaro.activities;

import android.view.View;

/**
 * Toggles the third score section; peerExpandFlag records which of the two calls ran last.
 */
final class ScoreDetailThirdToggleListener implements android.view.View.OnClickListener {
    final InteractScoreDetailActivity activity;

    ScoreDetailThirdToggleListener(InteractScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The flag only flips here, so it must start in step with the section; for example, false
        // at start means the first click expands.
        if (activity.peerExpandFlag) {
            InteractScoreDetailActivity.collapseDetail(activity.layoutPeer, activity.layoutPeerDetail, activity.peerDetailToggle);
            activity.peerExpandFlag = false;
        } else {
            InteractScoreDetailActivity.expandDetail(activity.layoutPeer, activity.layoutPeerDetail, activity.peerDetailToggle);
            activity.peerExpandFlag = true;
        }
    }
}
