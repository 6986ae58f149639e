/*
 * Runs once per second for the exam screen: it shows the remaining time and posts itself again on
 * the activity's handler until countdownSeconds drops below zero.
 */
package com.dradaro.activities;

import com.dradaro.R;
import com.dradaro.image2.TimeUtils;

final class ExamCountdownRunnable implements Runnable {
    final MyCourseDetailItemActivity activity;

    ExamCountdownRunnable(MyCourseDetailItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The check comes before the decrement, so 0 is still shown: starting from 2 it shows 2,
        // 1, 0, and the fourth run, at -1, calls openExamGate without reposting.
        if (activity.countdownSeconds < 0)
            activity.openExamGate();
        else {
            activity.countDownView.setText(String.format(MyCourseDetailItemActivity.activeContext.getResources().getString(R.string.examing), new Object[] {
                TimeUtils.formatDuration(activity.countdownSeconds)
            }));
            activity.countdownSeconds--;
            activity.handler.postDelayed(this, 1000L);
        }
    }
}
