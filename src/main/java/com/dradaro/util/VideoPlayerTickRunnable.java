/*
 * Holds a single Runnable instance for VideoPlayer.tick, so removeCallbacks can cancel the pending
 * tick by identity.
 */
package com.dradaro.util;

/**
 * 播放中每秒执行一次VideoPlayer.tick()
 */
final class VideoPlayerTickRunnable implements Runnable {
    final VideoPlayer player;

    VideoPlayerTickRunnable(final VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.tick();
    }
}
