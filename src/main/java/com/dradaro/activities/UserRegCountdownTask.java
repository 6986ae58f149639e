/*
 * Runnable that drives the verification code button countdown by posting itself again after each
 * tick.
 */
package com.dradaro.activities;

final class UserRegCountdownTask implements Runnable {

    final UserRegActivity activity;

    UserRegCountdownTask( UserRegActivity activity ) {
        this.activity = activity;
    }

    // Counts the code button down once per second, then resets it
    @Override
    public final void run() {
        // Starting from 30, each run decrements before showing, so the button shows 29 down to 0.
        // The run after 0 resets the count to 30, restores the label and enables the button again.
        if ( this.activity.countdownSeconds <= 0 ) {
            activity.countdownSeconds = 30;
            activity.getCodeButton.setClickable( true );
            activity.getCodeButton.setText( UserRegActivity.getCodeLabel(this.activity) );
            // Removing the pending callbacks ends the loop.
            activity.countdownHandler.removeCallbacks( activity.countdownRunnable );
        } else {
            activity.getCodeButton.setText( "   " + ( --activity.countdownSeconds ) + " 秒   " );
            activity.getCodeButton.setClickable( false );
            activity.countdownHandler.postDelayed( activity.countdownRunnable, 998L );
        }
    }

}
