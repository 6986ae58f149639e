/*
 * Starts the score history screen without waiting for a result, handing over the score screen's
 * examId as the "contentid" extra.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class ExamScoreHistoryClickListener implements View.OnClickListener {
	final ExamScoreActivity activity;

    ExamScoreHistoryClickListener(ExamScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	Intent intent = new Intent(activity, ExamScoreHistoryActivity.class);
		intent.putExtra("contentid", activity.examId);
		activity.startActivity(intent);
    }
}
