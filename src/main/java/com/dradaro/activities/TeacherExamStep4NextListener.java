package com.dradaro.activities;

import android.view.View;

/**
 * Click handler that moves to the next question and hides the next button once the last one is
 * shown.
 */
final class TeacherExamStep4NextListener implements View.OnClickListener {

    final TeacherExamStep4Activity activity;

    TeacherExamStep4NextListener( TeacherExamStep4Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        // The index only advances while below the last position, so repeated taps cannot run past
        // the list.
        if ( this.activity.currentIndex < this.activity.questions.size() - 1 ) {
            this.activity.currentIndex += 1;
            this.activity.showQuestion();
        }
        // Hide the next button on the last question
        if ( this.activity.currentIndex + 1 == this.activity.questions.size() ) {
            // For 5 questions, index 4 gives 4 + 1 == 5, so the button is hidden.
            this.activity.nextButton.setVisibility( View.INVISIBLE );
        } else {
            this.activity.nextButton.setVisibility( View.VISIBLE );
        }
    }

}
