/*
 * Closes the gate score screen with RESULT_OK (-1) and a "flag" extra of "1", which the starting
 * activity receives in onActivityResult.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class ExamGateScoreCloseClickListener implements View.OnClickListener {
    final ExamGateScoreActivity activity;

    ExamGateScoreCloseClickListener(ExamGateScoreActivity activity) {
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
