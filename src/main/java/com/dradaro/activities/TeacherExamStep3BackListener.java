/*
 * Click handler that closes the third exam creation step and goes back.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamStep3BackListener implements View.OnClickListener {

    final TeacherExamStep3Activity activity;

    TeacherExamStep3BackListener( TeacherExamStep3Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        activity.finish();
    }

}
