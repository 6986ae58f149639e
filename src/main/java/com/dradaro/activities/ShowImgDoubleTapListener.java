/*
 * Closes the image screen on two clicks less than 1000 ms apart. pendingFlings counts the clicks,
 * and the two time fields hold their times.
 */
package com.dradaro.activities;

import android.view.View;

final class ShowImgDoubleTapListener implements android.view.View.OnClickListener {
    final InteractShowImgActivity activity;

    ShowImgDoubleTapListener(InteractShowImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.pendingFlings++;
        if (activity.pendingFlings == 1) {
            activity.lastDownTime = System.currentTimeMillis();
        } else if (activity.pendingFlings == 2) {
            activity.lastUpTime = System.currentTimeMillis();
            // After the second click all three fields reset, closed or not: clicks at 0 and 600 ms
            // finish, while clicks at 0 and 1500 ms start over.
            if (activity.lastUpTime - activity.lastDownTime < 1000L)
                activity.finish();
            activity.pendingFlings = 0;
            activity.lastDownTime = 0L;
            activity.lastUpTime = 0L;
        }
    }
}
