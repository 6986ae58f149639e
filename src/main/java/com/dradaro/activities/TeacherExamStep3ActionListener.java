/*
 * Click handler that hands publishing to step three's static publishExam method.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamStep3ActionListener implements View.OnClickListener {

    final TeacherExamStep3Activity activity;

    TeacherExamStep3ActionListener( TeacherExamStep3Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        TeacherExamStep3Activity.publishExam( activity );
    }

}
