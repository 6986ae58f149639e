/*
 * Closes the score history screen when the view is clicked, without setting a result of its own.
 */
package com.dradaro.activities;

import android.view.View;

final class ExamScoreHistoryCloseClickListener implements View.OnClickListener {
	final ExamScoreHistoryActivity activity;

    ExamScoreHistoryCloseClickListener(ExamScoreHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	activity.finish();
    }
}
