/*
 * Submits the exam when the view is clicked, but only outside answer mode; in answer mode the
 * click is ignored.
 */
package com.dradaro.activities;

import android.view.View;

final class ExamShowAutoSubmitClickListener implements View.OnClickListener {
    final ExamShowActivity activity;

    ExamShowAutoSubmitClickListener(ExamShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.isAnswerMode()) {
            activity.submitExam();
        }
    }
}
