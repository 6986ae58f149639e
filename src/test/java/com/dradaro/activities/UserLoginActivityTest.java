/*
 * Drives the login screen as a user reaches it: a reset stub server and cleared AppState fields,
 * then the start screen, then the login activity built from the intent the start screen started.
 * submit fills the two fields and clicks login. Each test then checks what that click leaves
 * behind: the next started screen, toasts, the saved preferences and the static AppState fields.
 * The setup order matters because the login screen is built from the start screen's intent, and
 * because AppState is static and keeps values between tests.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.StringTriple;
import com.dradaro.util.UserPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the login screen the start opens, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /**
     * Rebuilt before every test from the start screen's intent.
     */
    private UserLoginActivity login;

    @Before
    public void openFromStart() {
        freshServer();
        // the server lines are fetched only while unknown
        AppState.outerServerUrl = "";
        // AppState is static, so values from an earlier test in the same run would otherwise
        // decide which requests the app makes.
        AppState.reachableInnerServerUrl = "";
        // Starts false so that the home test can tell its own login set it.
        AppState.imLoggedIn = false;
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // Built from the intent the start screen actually started, so it carries whatever extras
        // the start passes.
        login = Robolectric.buildActivity(UserLoginActivity.class, nextStarted(start)).setup().get();
    }

    private void submit(String name, String password) {
        ((TextView) login.findViewById(R.id.userlogin_username)).setText(name);
        ((TextView) login.findViewById(R.id.userlogin_psd)).setText(password);
        // The field check runs inside the click, but a server answer arrives later. That is why
        // the empty-field test reads its toast at once and the wrong-password test waits with
        // until.
        login.findViewById(R.id.userlogin_login).performClick();
    }

    @Test
    public void studentLogsInAndLandsOnHome() {
        submit("lilei", "123456");

        // On success the home screen is started and the login screen finishes itself.
        assertEquals(IndexMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        StringTriple saved = UserPrefs.getUserInfo(app);
        assertEquals("lilei", saved.getFirst());
        assertEquals("123456", saved.getSecond());
        // The stored triple holds the name, the password as typed, and the third value the app
        // saves for this account.
        assertEquals("2", saved.getThird());
        assertTrue(UserPrefs.isAutoLogin(app));
        // The user id comes from the server's reply for lilei.
        assertEquals("1002", AppState.userId);
        assertFalse(AppState.isTeacher);
        // the IM stand-in's login succeeded
        assertTrue(AppState.imLoggedIn);
        // the video server lines of the server
        assertEquals("http://app.coursehost.example:8090/video", AppState.outerServerUrl);
    }

    @Test
    public void emptyFieldIsRefusedBeforeSending() {
        submit("lilei", "");
        assertEquals("请确认您的信息是否填写完整！", ShadowToast.getTextOfLatestToast());
        // Three seconds of looper time lets any delayed start be queued before the test asserts
        // that none happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        submit("lilei", "654321");
        // This refusal text comes from the server reply, so the test waits for a toast instead of
        // reading it right after the click.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // On a failed login nothing is saved and auto-login stays off.
        assertNull(UserPrefs.getUserInfo(RuntimeEnvironment.getApplication()));
        assertFalse(UserPrefs.isAutoLogin(RuntimeEnvironment.getApplication()));
    }
}
