package com.dradaro.activities;

import android.view.View;

/**
 * Closes the image screen on two clicks less than 1000 ms apart.
 */
final class ShowImgDoubleTapListener implements android.view.View.OnClickListener {
    final InteractShowImgActivity activity;

    ShowImgDoubleTapListener(InteractShowImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.tapCount++;
        if (activity.tapCount == 1) {
            activity.firstTapTime = System.currentTimeMillis();
        } else if (activity.tapCount == 2) {
            activity.secondTapTime = System.currentTimeMillis();
            // Example: clicks at 5000 and 5800 ms give 800 < 1000 and the screen closes; at 5000
            // and 6200 nothing happens.
            if (activity.secondTapTime - activity.firstTapTime < 1000L)
                activity.finish();
            // Every second click resets the state, so a slow pair starts over rather than pairing
            // with a third click.
            activity.tapCount = 0;
            activity.firstTapTime = 0L;
            activity.secondTapTime = 0L;
        }
    }
}
