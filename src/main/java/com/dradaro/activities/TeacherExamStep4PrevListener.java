/*
 * Click handler that steps back one question, or only shows a toast when the first question is
 * already shown.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.Toast;

final class TeacherExamStep4PrevListener implements View.OnClickListener {

    final TeacherExamStep4Activity activity;

    TeacherExamStep4PrevListener( TeacherExamStep4Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        if ( this.activity.currentIndex == 0 ) {
            Toast.makeText( this.activity.activity, "已经是第一个了", Toast.LENGTH_SHORT ).show();
        }
        // Kept apart from the toast check: at index 0 the toast appears and the index never goes
        // negative.
        if ( this.activity.currentIndex > 0 ) {
            this.activity.currentIndex -= 1;
            this.activity.showQuestion();
        }
    }

}
