/*
 * Submits the excel answers through the static ExcelShowActivity.submitAnswers on click, but only
 * when the activity is not in review mode.
 */
package com.dradaro.activities;

import android.view.View;

final class ExcelShowAutoSubmitClickListener implements View.OnClickListener {
    final ExcelShowActivity activity;

    ExcelShowAutoSubmitClickListener(ExcelShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.isReviewMode()) {
            ExcelShowActivity.submitAnswers(activity);
        }
    }
}
