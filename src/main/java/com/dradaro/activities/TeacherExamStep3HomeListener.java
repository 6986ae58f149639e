/*
 * Click handler that returns to the exam home screen, building the intent from step three's static
 * current activity.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class TeacherExamStep3HomeListener implements View.OnClickListener {

    final TeacherExamStep3Activity activity;

    TeacherExamStep3HomeListener( TeacherExamStep3Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        final Intent intent = new Intent( TeacherExamStep3Activity.currentActivity, TeacherExamActivity.class );
        // With CLEAR_TOP, an existing exam home instance in the task is reused and the screens
        // above it are finished.
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        activity.startActivity( intent );
    }

}
