/*
 * In answer mode, opens the exam score screen under request code 1100, passing contentId as
 * "contentid" and reusing an existing instance in the task. Outside answer mode it closes the
 * exam.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class ExamShowSubmitClickListener implements View.OnClickListener {
    final ExamShowActivity activity;

    ExamShowSubmitClickListener(ExamShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isAnswerMode()) {
            Intent intent = new Intent(activity, ExamScoreActivity.class);
            intent.putExtra("contentid", activity.contentId);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivityForResult(intent, 1100);
        } else {
            activity.finish();
        }
    }
}
