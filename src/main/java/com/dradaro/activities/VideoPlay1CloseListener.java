/*
 * Click handler that releases the player if there is one, clears the paused flag and closes the
 * screen.
 */
package com.dradaro.activities;

import android.view.View;

final class VideoPlay1CloseListener implements View.OnClickListener {

    final VideoPlay1Activity activity;

    VideoPlay1CloseListener( VideoPlay1Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        try {
            if ( this.activity.player != null ) this.activity.player.release();
            this.activity.paused = false;
        } catch ( Exception e ) {
            // A failure in release is only printed, so the screen still closes.
            e.printStackTrace();
        }
        this.activity.finish();
    }

}
