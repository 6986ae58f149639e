package com.dradaro;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** What the app's tests share: the stand-in server with its seed data, and waiting on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in server (once per run) and puts its data back to the seed; mounts the SD card, so
     * that the app's folders go to Robolectric's temporary one and not to the root folder of this machine.
     */
    public static void freshServer() {
        // Mount the SD card first, so the app's folders go to Robolectric's temporary one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start();
        // The start happens once per run; the reset returns the data to the seed for every test.
        StubServer.reset();
    }

    /**
     * Runs the main looper, its delayed tasks included (the clock moves 100 ms a turn), until the condition
     * holds; replies of the app's requests arrive from other threads meanwhile. Fails after ten seconds.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        RuntimeException notYet = null;
        while (true) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) { // a row or view the screen has not loaded yet
                notYet = e;
            }
            // The ten-second limit is wall-clock time, not the looper's clock.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time", notYet);
            }
            // Each turn advances the main looper's clock 100 ms and runs what falls due. The short
            // real sleep then lets replies from other threads arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until an activity is started (by the given one or any other), and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Makes the media store find the picture file at the path for whatever picture a picker's answer names. */
    public static void galleryHolds(String path) {
        // This replaces the whole media store authority, so every query returns the one row with
        // this path.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PickedImage(path));
    }

    /** Answers the picker the screen's button starts with a picture file of this machine; returns the file. */
    public static File pickImage(Activity screen, int button, String fileName) throws Exception {
        screen.findViewById(button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The height depends on the name length, so pictures with names of different lengths
            // differ in size and content.
            Bitmap.createBitmap(40, 30 + fileName.length(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        galleryHolds(png.getAbsolutePath());
        // The row id is the name length. PickedImage answers the same way for any id.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "" + fileName.length());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return png;
    }

    /** The media store as a picker's answer finds it: one picture, at the given path. */
    private static final class PickedImage extends ContentProvider {
        private final String path;

        PickedImage(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // One row, whatever the URI, projection or selection; only the DATA column is filled.
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
