/*
 * In answer mode, clears the stored exam data through ExamPrefs using the static instance as
 * context. It then opens the exam score screen under request code 1100, passing contentId as
 * "contentid". Otherwise it shows the quit dialog with the activity's ExitClickListener.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.image2.DialogUtils;
import com.dradaro.image2.ExamPrefs;

final class ExamShowWebSubmitClickListener implements View.OnClickListener {
    final ExamShowWebActivity activity;

    ExamShowWebSubmitClickListener(ExamShowWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isAnswerMode()) {
            ExamPrefs.clearExamData(ExamShowWebActivity.instance);
            Intent intent = new Intent(activity, ExamScoreActivity.class);
            intent.putExtra("contentid", activity.contentId);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivityForResult(intent, 1100);
        } else {
            DialogUtils.showQuitDialog(ExamShowWebActivity.instance, activity.new ExitClickListener());
        }
    }
}
