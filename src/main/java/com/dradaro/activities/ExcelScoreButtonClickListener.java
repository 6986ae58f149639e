/*
 * Closes the excel score screen through the activity's finishWithResult when the button is
 * clicked.
 */
package com.dradaro.activities;

import android.view.View;

final class ExcelScoreButtonClickListener implements View.OnClickListener {
	final ExcelScoreActivity activity;

    ExcelScoreButtonClickListener(ExcelScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	activity.finishWithResult();
    }
}
