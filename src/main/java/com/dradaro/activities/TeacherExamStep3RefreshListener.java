/*
 * Click handler that reopens the start time picker through the same static method the focus
 * handler uses.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamStep3RefreshListener implements View.OnClickListener {

    final TeacherExamStep3Activity activity;

    TeacherExamStep3RefreshListener( TeacherExamStep3Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        TeacherExamStep3Activity.pickStartTime( activity );
    }
}
