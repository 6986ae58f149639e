/*
 * Advances the exam one question, first submitting if the last question is shown outside answer
 * mode. It then sets the next button's label and visibility for the new position.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.R;

final class ExamShowNextClickListener implements View.OnClickListener {
    final ExamShowActivity activity;

    ExamShowNextClickListener(ExamShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // At the last index the advance below cannot run, so outside answer mode this click acts
        // purely as submit.
        if (activity.currentIndex == activity.questions.size() - 1 && !activity.isAnswerMode()) {
            activity.submitExam();
        }
        if (activity.currentIndex < activity.questions.size() - 1) {
            activity.currentIndex = activity.currentIndex + 1;
            activity.showQuestion();
        }
        // Example with 4 questions, going from index 2 to 3: answer mode hides the button,
        // remaining time shows "submit", and zero seconds hides it.
        if (activity.currentIndex + 1 == activity.questions.size()) {
            if (activity.isAnswerMode()) {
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
