/*
 * Click handler that toggles playback, keeping the paused flag, the media player and the button
 * icon in step.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.R;

final class VideoPlay1PlayPauseListener implements View.OnClickListener {

    final VideoPlay1Activity activity;

    VideoPlay1PlayPauseListener( VideoPlay1Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        // Requires player to be set, since its mediaPlayer is used directly.
        if ( this.activity.paused ) {
            this.activity.paused = false;
            this.activity.player.mediaPlayer.start();
            // The icon shows the action the next tap performs: pause while playing, play while
            // paused.
            this.activity.playOrPauseImg.setImageResource( R.drawable.pause );
        } else {
            this.activity.paused = true;
            this.activity.player.mediaPlayer.pause();
            this.activity.playOrPauseImg.setImageResource( R.drawable.play );
        }
    }

}
