/*
 * Finishes the gate score screen with RESULT_OK (-1) and "flag" set to "1", the same result the
 * close button returns.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class ExamGateScoreDoneClickListener implements View.OnClickListener {
    final ExamGateScoreActivity activity;

    ExamGateScoreDoneClickListener(ExamGateScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent it = new Intent();
        it.putExtra("flag", "1");
        activity.setResult(-1, it);
        activity.finish();
    }
}
