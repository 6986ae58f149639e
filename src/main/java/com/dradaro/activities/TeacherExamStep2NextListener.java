/*
 * Click handler that moves the exam creation flow on to step three, building the intent from step
 * two's static context.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class TeacherExamStep2NextListener implements View.OnClickListener {

    final TeacherExamStep2Activity activity;

    TeacherExamStep2NextListener( TeacherExamStep2Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        final Intent intent = new Intent( TeacherExamStep2Activity.context, TeacherExamStep3Activity.class );
        activity.startActivity( intent );
    }

}
