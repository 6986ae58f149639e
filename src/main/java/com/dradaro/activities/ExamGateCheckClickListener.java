/*
 * Submits the gate exam when the view is clicked, but only outside review mode; in review mode the
 * click does nothing.
 */
package com.dradaro.activities;

import android.view.View;

final class ExamGateCheckClickListener implements View.OnClickListener {
    final ExamGateActivity activity;

    ExamGateCheckClickListener(ExamGateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.isReviewMode()) {
            activity.submitExam();
        }
    }
}
