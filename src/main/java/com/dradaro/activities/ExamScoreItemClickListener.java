/*
 * Finishes the exam score screen with RESULT_OK (-1) when a row is tapped. It returns "flag" "0",
 * "isanswer" "1" and the tapped position as "currentindex", unlike the "flag" "1" that other
 * buttons return.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ExamScoreItemClickListener implements AdapterView.OnItemClickListener {
    final ExamScoreActivity activity;

    ExamScoreItemClickListener(ExamScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Intent intent = new Intent();
        intent.putExtra("flag", "0");
        intent.putExtra("isanswer", "1");
        intent.putExtra("currentindex", position);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
