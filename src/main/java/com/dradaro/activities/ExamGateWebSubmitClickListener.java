/*
 * Outside review mode, shows the quit dialog backed by the activity's ExitListener. In review mode
 * it first clears stored exam data through ExamPrefs, then opens the gate score screen under
 * request code 1100, reusing an existing instance in the task.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.image2.DialogUtils;
import com.dradaro.image2.ExamPrefs;

final class ExamGateWebSubmitClickListener implements View.OnClickListener {
    final ExamGateWebActivity activity;

    ExamGateWebSubmitClickListener(ExamGateWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isReviewMode()) {
            ExamPrefs.clearExamData(activity.context);
            Intent intent = new Intent(activity, ExamGateScoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivityForResult(intent, 1100);
        } else {
            DialogUtils.showQuitDialog(activity.context, activity.new ExitListener());
        }
    }
}
