/*
 * Click handler that returns to the exam home screen, clearing the screens stacked above an
 * existing instance of it.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class TeacherExamStep4HomeListener implements View.OnClickListener {

    final TeacherExamStep4Activity activity;

    TeacherExamStep4HomeListener( TeacherExamStep4Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        // The intent's context is the activity's own field named activity.
        final Intent intent = new Intent( this.activity.activity, TeacherExamActivity.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        this.activity.startActivity( intent );
    }

}
