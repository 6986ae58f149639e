/*
 * Plays a video URL in a SurfaceView through MediaPlayer and keeps the seek bar, time labels and
 * loading spinner in step. startPlayback builds a fresh player and prepares it asynchronously.
 * onPrepared then starts playback and schedules tick on the main Handler, and each tick
 * reschedules itself until release, completion or an error removes it. Seconds actually spent
 * playing are reported through PlaybackCallback.onWatchTime at intervals and in finishPlayback,
 * until hasPlayed is set. Completion goes through the activity's reportWatch with code 1030.
 */
package com.dradaro.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.activities.VideoPlay1Activity;
import com.dradaro.dao.PlayDao;

/**
 * 视频播放工具类：在SurfaceView上播放，更新进度条和时间，
 * 统计实际观看秒数并通过PlaybackCallback上报；看到结尾时经页面上报看完（应答1030）
 */
public final class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    /**
     * 播放状态回调
     */
    public interface PlaybackCallback {
        void onPlayCompleted();

        void onPlayError();

        /**
         * @param current 当前播放位置（秒）
         * @param watched 本次实际观看秒数
         */
        void onWatchTime(long current, int watched);
    }

    /**
     * 内容ID，保存播放位置用
     */
    public Integer recordId;

    /**
     * Null before startPlayback and after release; outside readers must check for null.
     */
    public MediaPlayer mediaPlayer;

    /**
     * 服务器已确认看完
     */
    public boolean hasPlayed;

    private final SurfaceHolder surfaceHolder;
    private final SeekBar seekBar;
    private final ImageView background;
    private final ProgressBar progressBar;
    private final TextView leftText;
    private final TextView rightText;
    private final VideoPlay1Activity activity;
    private final PlaybackCallback callback;

    /**
     * Uses the main looper, so tick and the MediaPlayer calls it makes run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = new VideoPlayerTickRunnable(this);

    private String videoUrl;
    private boolean prepared;
    /**
     * -1 means no pending seek; any other value is consumed once in onPrepared.
     */
    private int seekPosition = -1;
    /**
     * While false, progress is reported every 5 played seconds; once true, every 30.
     */
    private boolean firstReport;
    /**
     * Counts only ticks in which the player was playing, so paused time does not add; both
     * counters reset on each startPlayback.
     */
    private int watchedSeconds;
    private int secondsSinceReport;

    public VideoPlayer(final SurfaceView surfaceView, final SeekBar seekBar, final ImageView background,
            final ProgressBar progressBar, final TextView leftText, final TextView rightText,
            final VideoPlay1Activity activity, final PlaybackCallback callback) {
        this.surfaceHolder = surfaceView.getHolder();
        this.seekBar = seekBar;
        this.background = background;
        this.progressBar = progressBar;
        this.leftText = leftText;
        this.rightText = rightText;
        this.activity = activity;
        this.callback = callback;
        // Registers for surface events, so a player created before the surface existed is attached
        // in surfaceCreated.
        surfaceHolder.addCallback(this);
    }

    public final void setVideoUrl(final String url) {
        this.videoUrl = url;
    }

    /**
     * 开始播放videoUrl；再次调用时从头换成新的地址
     */
    public final void startPlayback() {
        // Releasing first stops the old player and its pending tick before the counters reset;
        // prepared stays false until the new onPrepared.
        release();
        watchedSeconds = 0;
        secondsSinceReport = 0;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Attaches the display only when the surface is usable; otherwise surfaceCreated does
            // it later.
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setDataSource(videoUrl);
            progressBar.setVisibility(View.VISIBLE);
            // Returns at once; onPrepared or onError follows.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure takes the same path as a playback error: spinner hidden, toast
            // shown, onPlayError called. onError never uses mp, which may be null here.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 结束播放：上报观看时间，保存播放位置，释放播放器
     */
    public final void finishPlayback() {
        // An unprepared player is released without reporting or saving a position.
        if (mediaPlayer != null && prepared) {
            // Milliseconds to whole seconds, so 65432 ms becomes 65.
            int position = mediaPlayer.getCurrentPosition() / 1000;
            if (!hasPlayed) {
                // Final watch report before release, skipped once the server has confirmed the
                // video as watched.
                callback.onWatchTime(position, watchedSeconds);
            }
            if (recordId != null) {
                new PlayDao(activity).savePlay(recordId, Integer.valueOf(position));
            }
        }
        release();
    }

    public final void release() {
        // Cancels the pending tick so it never touches a released player.
        handler.removeCallbacks(tickTask);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放器准备好后跳到的位置（毫秒）
     */
    public final void setSeekPosition(final int position) {
        this.seekPosition = position;
    }

    /**
     * 第一次观看上报是否已成功
     */
    public final void setFirstReport(final boolean firstReport) {
        this.firstReport = firstReport;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        prepared = true;
        progressBar.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
        // The duration in milliseconds is formatted as text for the right label.
        rightText.setText(CommonUtil.formatDuration(String.valueOf(mp.getDuration())));
        // Applies a pending seek from setSeekPosition before starting, then clears it so a later
        // prepare does not repeat it.
        if (seekPosition >= 0) {
            mp.seekTo(seekPosition);
            seekPosition = -1;
        }
        mp.start();
        // The first tick comes one second after start.
        handler.postDelayed(tickTask, 1000L);
        // 取上次的播放位置，应答1032时跳转
        activity.requestCurrentSeconds();
    }

    /**
     * 看到结尾：上报到结尾的观看，服务器确认看完的应答1030由页面处理
     */
    @Override
    public final void onCompletion(final MediaPlayer mp) {
        // Stops ticking and reports the full duration in seconds as the position; for example,
        // 300500 ms is reported as 300.
        handler.removeCallbacks(tickTask);
        activity.reportWatch(mp.getDuration() / 1000, watchedSeconds, 1030);
    }

    @Override
    public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        handler.removeCallbacks(tickTask);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "视频无法播放", Toast.LENGTH_SHORT).show();
        callback.onPlayError();
        return true;
    }

    /**
     * 每秒一次：更新进度，累计观看秒数；第一次上报成功前每5秒上报，之后每30秒
     */
    final void tick() {
        // Ends the tick chain without rescheduling when a tick is queued after release.
        if (mediaPlayer == null || !prepared) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        leftText.setText(CommonUtil.formatDuration(String.valueOf(position)));
        if (duration > 0) {
            // The long product avoids int overflow. For example, position 90000 with max 100 and
            // duration 600000 gives progress 15.
            seekBar.setProgress((int) ((long) position * seekBar.getMax() / duration));
        }
        // Paused ticks update the display but add no watched seconds.
        if (mediaPlayer.isPlaying()) {
            watchedSeconds++;
            secondsSinceReport++;
            // Before the first successful report this fires at 5, 10, 15 played seconds;
            // afterwards every 30; never once hasPlayed is true.
            if (!hasPlayed && secondsSinceReport >= (firstReport ? 30 : 5)) {
                secondsSinceReport = 0;
                // The position is converted from milliseconds to seconds.
                callback.onWatchTime(position / 1000, watchedSeconds);
            }
        }
        // Reschedules itself; only removeCallbacks or the guard above ends the chain.
        handler.postDelayed(tickTask, 1000L);
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        // Attaches a player that was created before the surface existed.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
    }
}
