/*
 * Click handler that closes the step four screen and returns to step three.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamStep4BackListener implements View.OnClickListener {

    final TeacherExamStep4Activity activity;

    TeacherExamStep4BackListener( TeacherExamStep4Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        this.activity.finish();
    }

}
