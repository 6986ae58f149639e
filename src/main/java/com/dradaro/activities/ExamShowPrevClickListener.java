/*
 * Moves the exam back one question and redraws it. At index 0 it shows a short toast instead and
 * the index stays put.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.Toast;

final class ExamShowPrevClickListener implements View.OnClickListener {
    final ExamShowActivity activity;

    ExamShowPrevClickListener(ExamShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.currentIndex == 0) {
            Toast.makeText(activity.activity, "已经是第一个了", Toast.LENGTH_SHORT).show();
        }
        if (activity.currentIndex > 0) {
            activity.currentIndex = activity.currentIndex - 1;
            activity.showQuestion();
        }
    }
}
