/*
 * Click handler that closes the second exam creation step and goes back.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamStep2BackListener implements View.OnClickListener {

    final TeacherExamStep2Activity activity;

    TeacherExamStep2BackListener( TeacherExamStep2Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        activity.finish();
    }

}
