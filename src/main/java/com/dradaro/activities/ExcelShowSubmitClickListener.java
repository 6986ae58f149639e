/*
 * In review mode, opens the excel score screen under request code 1100, passing phaseContextId as
 * "contentid" and reusing an existing instance in the task. Outside review mode it closes the
 * quiz.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class ExcelShowSubmitClickListener implements View.OnClickListener {
    final ExcelShowActivity activity;

    ExcelShowSubmitClickListener(ExcelShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isReviewMode()) {
            Intent intent = new Intent(activity, ExcelScoreActivity.class);
            intent.putExtra("contentid", activity.phaseContextId);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivityForResult(intent, 1100);
        } else {
            activity.finish();
        }
    }
}
