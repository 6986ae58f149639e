/*
 * Moves the gate exam one question forward, submitting first if the last question is already shown
 * outside review mode. It then relabels or hides the next button for the new position.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.R;

final class ExamGateNextClickListener implements View.OnClickListener {
    final ExamGateActivity activity;

    ExamGateNextClickListener(ExamGateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // On the last question outside review mode the click submits, and the advance below is
        // skipped because the index is already at the end.
        if (activity.currentIndex == activity.questions.size() - 1
                && !activity.isReviewMode()) {
            activity.submitExam();
        }
        if (activity.currentIndex < activity.questions.size() - 1) {
            activity.currentIndex = activity.currentIndex + 1;
            activity.showQuestion();
        }
        // Example with 5 questions, going from index 3 to 4: review mode hides the button,
        // remaining time shows it as submit, and no time hides it.
        if (activity.currentIndex + 1 == activity.questions.size()) {
            if (activity.isReviewMode()) {
                activity.nextButton.setVisibility(View.INVISIBLE);
            } else if (activity.remainingSeconds > 0) {
                activity.nextButton.setText(R.string.submit);
                activity.nextButton.setVisibility(View.VISIBLE);
            } else {
                activity.nextButton.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.nextButton.setText(R.string.excel_next);
            activity.nextButton.setVisibility(View.VISIBLE);
        }
    }
}
