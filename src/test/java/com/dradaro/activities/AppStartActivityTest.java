/*
 * Drives the start screen against StubServer from a fresh seed: a test may first raise the served
 * version or drop the apk file, then builds AppStartActivity and runs the main looper through
 * until and nextStarted to see which screen starts next. With a newer version the update offer
 * comes first, and the login screen follows only once the offer, or the download dialog opened
 * from it, is answered. Saved credentials with auto-login skip the login screen, and the session
 * the start leaves is read back from AppState's static fields.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.util.UserPrefs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start: version check and update download, then the login screen or, with saved credentials, home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    @Before
    public void setUp() {
        freshServer();
        // the server lines are fetched only while unknown
        AppState.outerServerUrl = "";
        // AppState is static and outlives each test, so both URLs are cleared here; otherwise a
        // URL left by an earlier test would skip the fetch that the teacher test checks.
        AppState.reachableInnerServerUrl = "";
    }

    private static AppStartActivity start() {
        // setup() runs create, start and resume at once, so the start's requests are already sent
        // when the test begins to drive the looper.
        return Robolectric.buildActivity(AppStartActivity.class).setup().get();
    }

    private static void serverVersion(int version, boolean withApk) {
        // withData hands back the lambda's result, so a lambda that only edits the data returns
        // null; without the apk entry the update download has nothing to fetch.
        StubServer.withData(d -> {
            // Each caller passes 49 and then expects the update offer, so 49 is served as newer
            // than the installed app.
            d.version = version;
            if (!withApk) {
                d.files.remove("apk");
            }
            return null;
        });
    }

    private static AlertDialog updateOffer() {
        // The version reply comes from another thread, so the offer is waited for; its message is
        // checked so that another alert is not taken for it.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否下载更新？", shadowOf(offer).getMessage());
        return offer;
    }

    @Test
    public void firstStartWithoutNewerVersionShowsLogin() {
        AppStartActivity start = start();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        // No alert at all: the seed's version is not newer, so the start goes straight to login
        // and finishes itself.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(start.isFinishing());
    }

    @Test
    public void savedTeacherLogsInByHimselfAndLandsOnTeacherHome() {
        Context app = RuntimeEnvironment.getApplication();
        // A saved teacher with auto-login on is logged in by the start itself; the test expects
        // user id 1001 from the server, the IM login and an outer URL fetched again after setUp
        // cleared it.
        UserPrefs.saveUserInfo(app, "zhanglaoshi", "123456", 1);
        UserPrefs.saveAutoLogin(app, true);

        AppStartActivity start = start();
        Intent home = nextStarted(start);
        assertEquals(TeacherMainActivity.class.getName(), home.getComponent().getClassName());
        // The home is built from the very intent the start sent, so the visible tabs reflect what
        // that intent and AppState carry.
        TeacherMainActivity teacherHome = Robolectric.buildActivity(TeacherMainActivity.class, home).setup().get();
        assertTrue(teacherHome.findViewById(R.id.main_tab_teacher).isShown());
        assertFalse(teacherHome.findViewById(R.id.main_tab_index).isShown());
        assertTrue(AppState.isTeacher);
        assertEquals("1001", AppState.userId);
        assertTrue(AppState.imLoggedIn);
        assertEquals("http://app.coursehost.example:8090/video", AppState.outerServerUrl);
        assertTrue(start.isFinishing());
    }

    @Test
    public void savedCredentialsTheServerRefusesLeadToLoginWithItsMessage() {
        Context app = RuntimeEnvironment.getApplication();
        // The seed refuses this password, so auto-login falls back to the login screen and shows
        // the server's refusal text as a toast.
        UserPrefs.saveUserInfo(app, "lilei", "wrong", 2);
        UserPrefs.saveAutoLogin(app, true);

        AppStartActivity start = start();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsDownloadedIntoTheApkPathWithProgressThenStartGoesOn() throws Exception {
        serverVersion(49, true);
        AppStartActivity start = start();
        updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the progress dialog exists before it is read as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();

        ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Progress runs to a maximum of 100, so 100 means the whole file arrived.
        until(() -> download.getProgress() == 100);
        assertEquals(100, download.getMax());
        assertEquals("下载完成", shadowOf(download).getMessage());
        File apk = new File(Environment.getExternalStorageDirectory(), "apk/temp.apk");
        // The file under the external folder must match byte for byte what StubServer serves under
        // apk.
        assertArrayEquals(StubServer.withData(d -> d.files.get("apk")), Files.readAllBytes(apk.toPath()));

        // not a package of this app, so no installer: the button goes on with the start
        download.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void failedDownloadIsNotShownAsDone() {
        serverVersion(49, false);
        AppStartActivity start = start();
        updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();

        // The expected outcome is that nothing changes, which until cannot wait for, so twenty
        // turns of 100 ms looper time and 50 ms real time, about one second, give the failing
        // request time to answer.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The dialog stays open at zero with its in-progress message and no file is written, so a
        // failed download never looks finished.
        assertTrue(download.isShowing());
        assertEquals(0, download.getProgress());
        assertEquals("正在下载，请稍后……", shadowOf(download).getMessage());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "apk/temp.apk").exists());

        download.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void declinedUpdateGoesOnToLogin() {
        serverVersion(49, true);
        AppStartActivity start = start();
        updateOffer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void backKeyOnTheOfferGoesOnToLoginOnce() {
        serverVersion(49, true);
        AppStartActivity start = start();
        AlertDialog offer = updateOffer();
        // A down and an up of the back key cancel the offer as a user would.
        offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(offer.isShowing());
        assertEquals(UserLoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        // Three more seconds of looper time, then no second start: the cancel must lead to login
        // only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
