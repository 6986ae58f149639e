/*
 * Finishes the excel score screen with RESULT_OK (-1) on a row tap. It returns "flag" "0",
 * "isanswer" "1" and the tapped position under "currentindex".
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ExcelScoreItemClickListener implements AdapterView.OnItemClickListener {
    final ExcelScoreActivity activity;

    ExcelScoreItemClickListener(ExcelScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view,
            int position, long arg3) {
        Intent it = new Intent();
        it.putExtra("flag", "0");
        it.putExtra("isanswer", "1");
        it.putExtra("currentindex", position);
        activity.setResult(-1, it);
        activity.finish();
    }
}
