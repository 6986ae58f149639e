/*
 * Ends the exam score screen through the activity's own finishWithResult when the button is
 * clicked.
 */
package com.dradaro.activities;

import android.view.View;

final class ExamScoreButtonClickListener implements View.OnClickListener {
	final ExamScoreActivity activity;

    ExamScoreButtonClickListener(ExamScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithResult();
    }
}
