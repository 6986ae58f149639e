/*
 * Runs the app's start sequence under Robolectric and reports where it ends. main starts
 * StubServer, runs the Run test through JUnitCore, prints any failure traces, stops the server,
 * and exits with 0 on success or 1 otherwise. The test launches the manifest's launcher activity
 * and follows each activity it starts until three seconds pass with none. It then prints the last
 * screen's class and visible texts and saves its window as a PNG at the path held in the start.png
 * property.
 */
package com.dradaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The start example (README, "Start"): the stand-in server, then the app on Robolectric from its manifest's
 * launcher until it settles; prints the screen reached and writes a PNG of its window (args[0], default
 * target/start.png).
 */
public final class StartApp {

    public static void main(String[] args) {
        // a property, as the run below has classes of its own (Robolectric's sandbox)
        System.setProperty("start.png", args.length > 0 ? args[0] : "target/start.png");
        // The server runs for the whole test run and is stopped before exit.
        StubServer.start();
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        StubServer.stop();
        // exit ends the JVM even if threads started by the app are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifiers give a 360x640 dp screen at xhdpi, which is 2 pixels per dp, so 720x1280
     * pixels. NATIVE graphics make drawing produce real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static final class Run {

        @Test
        public void start() throws Exception {
            // an SD card, as on a phone: the app's folders then go to Robolectric's temporary one
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            // each started screen is created as Android would; settled = three seconds without a new one
            while (intent != null) {
                // The started intent must name its activity class explicitly, because its
                // component is read directly.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // setup takes the activity through create, start and resume, and makes it visible.
                activity = Robolectric.buildActivity(type, intent).setup().get();
                intent = null;
                // Up to 30 rounds of 100 ms each. Main-looper tasks due within that time run, and
                // the real sleep gives background threads time. The first started activity ends
                // the wait early.
                for (int quiet = 0; quiet < 30 && intent == null; quiet++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }

            View window = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(window, texts);
            System.out.println("Screen: " + activity.getClass().getName());
            System.out.print(texts);

            // The decor view must already be laid out, since its size sets the bitmap's size.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            String png = System.getProperty("start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }

        private static void collectTexts(View view, StringBuilder texts) {
            // Hidden views and all their children are skipped, because isShown needs every
            // ancestor to be visible.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // An empty text view shows its hint instead; if both are empty, nothing is
                // printed.
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    texts.append("  ").append(shown).append('\n');
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }
    }
}
