/*
 * Plays lesson videos on Robolectric's ShadowMediaPlayer, which can prepare only sources whose
 * media info was registered. Setup therefore registers the two lesson URLs, lasting 60 s and 30 s,
 * after SearchShowActivityTest prepares a lesson session. play builds the player with the extras a
 * lesson row sends and confirms the dialog that appears first. watch reads the stub server's watch
 * record under a key such as 1002/201/5101, which ends in the phaseDetailId. The tests wait on the
 * player's MediaPlayer and on those records to check several things: the URL chosen between the
 * inner server line and the outer server, the resume point, the periodic reports, a seek report,
 * and the completion points.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.until;
import static com.dradaro.activities.CourseMainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;

import com.dradaro.R;
import com.dradaro.config.AppState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.Data;
import stubserver.StubServer;

/** Watching a lesson video on the host's media player: server line, resume point, reports, seek, completion. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlay1ActivityTest {

    /**
     * The URL the player is expected to open for lesson 511 when the file is found on the server
     * line.
     */
    private static final String FILE = "http://app.coursehost.example:8090/course101/v511.mp4";

    @Before
    public void session() {
        SearchShowActivityTest.lessonSession();
        AppState.outerServerUrl = "http://app.coursehost.example:8090/video";
        // 60000 is the duration in milliseconds and 0 the preparation delay, so prepare finishes
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppState.outerServerUrl + "/course101/v521.mp4"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /** The player as the lesson row 1.1 opens it (off Wi-Fi it asks first; the user goes on). */
    private static VideoPlay1Activity play(String contentId, String phaseDetailId, String videoUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlay1Activity.class);
        intent.putExtra("contentid", contentId);
        intent.putExtra("phaseDetailId", phaseDetailId);
        intent.putExtra("contentname", "1.1 函数的概念");
        intent.putExtra("videourl", videoUrl);
        VideoPlay1Activity video = Robolectric.buildActivity(VideoPlay1Activity.class, intent).setup().get();
        // Relies on the confirmation dialog being the latest one shown; pressing its positive
        // button lets playback start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return video;
    }

    private static Data.VideoWatch watch(String key) {
        return StubServer.withData(d -> d.videoWatches.get(key));
    }

    @Test
    public void videoFromTheServerLineResumesReportsASeekAndEarnsItsPointsAtTheEnd() {
        List<String> lines = new ArrayList<>();
        lines.add("http://app.coursehost.example:8090/FILES");
        AppState.innerServerUrls = lines;
        // Seeds a stored resume point of 40 s under this lesson's key before the player asks for
        // it.
        StubServer.withData(d -> d.videoWatches.computeIfAbsent("1002/201/5101", k -> new Data.VideoWatch())
                .currentSeconds = 40);

        VideoPlay1Activity video = play("511", "5101", "/course101/v511.mp4");
        assertEquals("1.1 函数的概念", text(video, R.id.tx_video_name));
        // The position reaching 40000 ms shows that playback resumed from the seeded point rather
        // than from zero.
        until(() -> video.player.mediaPlayer != null && video.player.mediaPlayer.getCurrentPosition() >= 40000);
        assertEquals(DataSource.toDataSource(FILE), shadowOf(video.player.mediaPlayer).getDataSource());
        // At least 5 reported seconds shows that the periodic watch report reached the server.
        until(() -> watch("1002/201/5101").watchSeconds >= 5);

        SeekBar bar = video.findViewById(R.id.skbProgress);
        // Calls the listener by hand in the order a drag produces it: start, new progress, stop.
        // The activity turns progress 90 into a seek.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(90);
        drag.onStopTrackingTouch(bar);
        until(() -> watch("1002/201/5101").seeks.size() == 1);
        // the host's player ends a seek on its looper, so the report carries the position it still shows
        assertTrue(watch("1002/201/5101").seeks.get(0).matches("4\\d->4\\d"));
        // Once past the seek target, playback runs on toward the 60 s end.
        until(() -> video.player.mediaPlayer.getCurrentPosition() >= 54000);

        // On completion the activity finishes itself and shows its completion toast.
        until(video::isFinishing);
        assertEquals("视频观看已完成", ShadowToast.getTextOfLatestToast());
        until(() -> StubServer.withData(d -> d.pointsEarned.contains("1002/201/5101")));
        // After completion the stored position equals the full 60 s length.
        assertEquals(60, watch("1002/201/5101").currentSeconds);
    }

    @Test
    public void withoutTheFileOnTheServerLineItPlaysFromTheOuterServerFromTheStart() {
        List<String> lines = new ArrayList<>();
        lines.add("http://app.coursehost.example:8090/FILES");
        AppState.innerServerUrls = lines;
        // Removing v521.mp4 from the stub's files means the inner line lacks the file, so the
        // player falls back to the outer server URL.
        StubServer.withData(d -> d.files.remove("v521.mp4"));
        VideoPlay1Activity video = play("521", "5201", "/course101/v521.mp4");
        until(() -> video.player.mediaPlayer != null && video.player.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(AppState.outerServerUrl + "/course101/v521.mp4"),
                shadowOf(video.player.mediaPlayer).getDataSource());
        until(() -> watch("1002/201/5201") != null);
        // No resume point was seeded for 5201, so the record starts at 0.
        assertEquals(0, watch("1002/201/5201").currentSeconds);
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFileWithoutAskingForTheNetwork() {
        // A downloaded copy under videoDir also needs its own media info, or the shadow player
        // could not prepare it.
        String path = AppState.videoDir + "521.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlay1Activity.class);
        intent.putExtra("contentid", "521");
        intent.putExtra("phaseDetailId", "5201");
        intent.putExtra("contentname", "2.1 导数的定义");
        intent.putExtra("videourl", "/course101/v521.mp4");
        // The source and path extras mark a downloaded video; with them the player opens the local
        // file.
        intent.putExtra("source", 101);
        intent.putExtra("path", path);
        VideoPlay1Activity video = Robolectric.buildActivity(VideoPlay1Activity.class, intent).setup().get();
        until(() -> video.player.mediaPlayer != null && video.player.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(video.player.mediaPlayer).getDataSource());
        // No dialog was shown, unlike the streaming cases, where play has to confirm one.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
