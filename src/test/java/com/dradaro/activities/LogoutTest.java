/*
 * Walks one account through app start, login, home and settings, building each screen from the
 * Intent the previous one started, and then taps exit in settings. The test checks that auto-login
 * is turned off in UserPrefs, that home and settings are finishing and that the login screen is
 * started next. A second app start must also go to login, which depends on the preference the
 * logout cleared.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging out from Settings, reached from home as the user does. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * Checks that the started Intent targets the expected class before building it, so a wrong
     * navigation fails here with a clear message and not later as a missing view.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void logoutTurnsAutoLoginOffClosesEverythingAndShowsLogin() {
        freshServer();
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        UserLoginActivity login = open(UserLoginActivity.class, nextStarted(start));
        ((TextView) login.findViewById(R.id.userlogin_username)).setText("lilei");
        ((TextView) login.findViewById(R.id.userlogin_psd)).setText("123456");
        login.findViewById(R.id.userlogin_login).performClick();
        IndexMainActivity home = open(IndexMainActivity.class, nextStarted(login));
        home.findViewById(R.id.main_tab_settings).performClick();
        SettingMainActivity settings = open(SettingMainActivity.class, nextStarted(home));

        settings.findViewById(R.id.txt_setting_exit).performClick();

        // Reads the preference from the application context, the same store the next
        // AppStartActivity consults.
        assertFalse(UserPrefs.isAutoLogin(RuntimeEnvironment.getApplication()));
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(UserLoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        // the next start does not log in by itself
        AppStartActivity next = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // With auto-login off, a new start goes to the login screen instead of home.
        assertEquals(UserLoginActivity.class.getName(), nextStarted(next).getComponent().getClassName());
    }
}
