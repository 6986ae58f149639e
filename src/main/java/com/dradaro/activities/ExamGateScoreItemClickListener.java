/*
 * Finishes the gate score screen with RESULT_OK when a list row is tapped. It passes "flag" "0",
 * "isanswer" "1" and the tapped position as "currentindex", so the result differs from the "flag"
 * "1" close result.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ExamGateScoreItemClickListener implements AdapterView.OnItemClickListener {
    final ExamGateScoreActivity activity;

    ExamGateScoreItemClickListener(ExamGateScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view, int position,
            long arg3) {
        Intent it = new Intent();
        it.putExtra("flag", "0");
        it.putExtra("isanswer", "1");
        it.putExtra("currentindex", position);
        activity.setResult(-1, it);
        activity.finish();
    }
}
