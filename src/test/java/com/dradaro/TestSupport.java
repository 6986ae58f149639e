package com.dradaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Runs the main looper, its delayed tasks included (the clock moves 100 ms a turn), until the condition
     * holds; replies of the app's requests arrive from other threads meanwhile. Fails after ten seconds.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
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
}
