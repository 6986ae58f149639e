/*
 * Checks both callbacks of Uploader through a bare activity that records them. One upload goes to
 * an address the stub server does not serve, and one goes to the upload address. Screen keeps the
 * reply text, and whether onFailure ran on the main looper. The test writes a three-byte file into
 * the cache directory, points a Link at it, and waits on each recorded field in turn.
 */
package com.dradaro.util;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.dradaro.model.Link;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture uploader of discussions, topics, mail and the avatar: its success and failure callbacks. */
@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    /** A screen that uploads, as those screens do: the uploader calls it back. */
    public static class Screen extends Activity implements Uploader.UploadListener {
        /**
         * Null until onSuccess runs, which is the signal the test waits on.
         */
        String reply;
        boolean failedOnMainThread;

        @Override
        public void onSuccess(String responseText) {
            reply = responseText;
        }

        @Override
        public void onFailure() {
            // Records the thread as well as the call, so the test proves the failure was delivered
            // on the main looper.
            failedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void failedUploadCallsBackOnTheMainThreadAndRepliesKeepTheirChinese() throws Exception {
        freshServer();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        File picture = new File(screen.getCacheDir(), "a.png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        Link link = new Link();
        link.url = "a.png";
        // Here url carries the file name and name the file's full local path.
        link.name = picture.getPath();
        // an address the server does not know answers 404
        new Uploader(screen).uploadFiles("http://app.example:8090/service/img/nosuchupload", List.of(link));
        until(() -> screen.failedOnMainThread);
        new Uploader(screen).uploadFiles("http://app.example:8090/service/img/uploadimages", List.of(link));
        until(() -> screen.reply != null);
        // The exact reply, Chinese text included, shows the response was decoded without losing
        // characters.
        assertEquals("{\"code\":0,\"result\":\"上传成功\"}", screen.reply);
    }
}
