/*
 * Click handler that closes the student list screen and returns to the screen that opened it.
 */
package com.dradaro.activities;

import android.view.View;

final class ExamHisStudBackListener implements View.OnClickListener {

    final TeacherExamHisStudActivity activity;

    ExamHisStudBackListener( TeacherExamHisStudActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        this.activity.finish();
    }

}
