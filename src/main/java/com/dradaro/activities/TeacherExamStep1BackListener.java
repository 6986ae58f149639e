/*
 * Click handler that closes the first exam creation step and goes back.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamStep1BackListener implements View.OnClickListener {

    final TeacherExamStep1Activity activity;

    TeacherExamStep1BackListener( TeacherExamStep1Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        activity.finish();
    }

}
