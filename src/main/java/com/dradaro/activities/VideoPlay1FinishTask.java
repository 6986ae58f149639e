/*
 * Runnable that closes the video play screen whenever it runs.
 */
package com.dradaro.activities;

final class VideoPlay1FinishTask implements Runnable {

    final VideoPlay1Activity activity;

    VideoPlay1FinishTask( VideoPlay1Activity activity ) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }

}
