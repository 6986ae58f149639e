/*
 * Focus handler that opens the start time picker each time the field gains focus; losing focus
 * does nothing.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamStep3FocusListener implements View.OnFocusChangeListener {

    final TeacherExamStep3Activity activity;

    TeacherExamStep3FocusListener( TeacherExamStep3Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange( View v, boolean hasFocus ) {
        if ( hasFocus ) {
            TeacherExamStep3Activity.pickStartTime( activity );
        }
    }

}
