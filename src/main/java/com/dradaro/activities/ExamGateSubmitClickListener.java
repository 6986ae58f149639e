/*
 * In review mode, opens the gate score screen for a result under request code 1100 and brings an
 * existing instance forward rather than stacking another. Outside review mode it simply closes the
 * exam.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class ExamGateSubmitClickListener implements View.OnClickListener {
    final ExamGateActivity activity;

    ExamGateSubmitClickListener(ExamGateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isReviewMode()) {
            Intent intent = new Intent(activity, ExamGateScoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivityForResult(intent, 1100);
        } else {
            activity.finish();
        }
    }
}
