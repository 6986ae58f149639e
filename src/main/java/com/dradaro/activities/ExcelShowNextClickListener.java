/*
 * Moves the excel quiz one question forward, first submitting if the last question is shown
 * outside review mode. It then updates the next button.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.R;

final class ExcelShowNextClickListener implements View.OnClickListener {
    final ExcelShowActivity activity;

    ExcelShowNextClickListener(ExcelShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.currentIndex == activity.questions.size() - 1
                && !activity.isReviewMode()) {
            ExcelShowActivity.submitAnswers(activity);
        }
        if (activity.currentIndex < activity.questions.size() - 1) {
            activity.currentIndex = activity.currentIndex + 1;
            activity.showCurrentQuestion();
        }
        // Unlike the timed screens, no time check applies. Example with 3 questions, going from
        // index 1 to 2: outside review mode the button always reads "submit".
        if (activity.currentIndex + 1 == activity.questions.size()) {
            if (activity.isReviewMode()) {
                activity.nextButton.setVisibility(View.INVISIBLE);
            } else {
                activity.nextButton.setText(R.string.submit);
                activity.nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.nextButton.setText(R.string.excel_next);
            activity.nextButton.setVisibility(View.VISIBLE);
        }
    }
}
