/*
 * Click handler that asks step three to open the step four screen.
 */
package com.dradaro.activities;

import android.view.View;

final class TeacherExamStep3ShowListener implements View.OnClickListener {

    final TeacherExamStep3Activity activity;

    TeacherExamStep3ShowListener( TeacherExamStep3Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        activity.openStep4();
    }

}
