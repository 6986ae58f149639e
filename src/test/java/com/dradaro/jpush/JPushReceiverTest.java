/*
 * Sends broadcasts shaped like the JPush SDK's to the app and checks what its manifest receiver
 * does with them. push builds each intent from an action, with the app's package as both category
 * and target and the extras given as name/value pairs. It then idles the main looper so the
 * receiver runs before the assertions. One test follows an opened notification to the message
 * screen and on to login. The other reads the push_info preferences where the registration id and
 * its sync flag are kept.
 */
package com.dradaro.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dradaro.R;
import com.dradaro.activities.PushMessageActivity;
import com.dradaro.activities.UserLoginActivity;
import com.dradaro.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JPush's broadcasts reaching the manifest's receiver: the registration id and an opened notification. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    /**
     * The application context, shared by the broadcasts and the preference reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Broadcasts as the JPush SDK does: its action, the app's package as category, its extras. */
    private void push(String action, String... extras) {
        Intent intent = new Intent(action).addCategory("com.dradaro").setPackage("com.dradaro");
        // extras must hold an even number of strings, read as name, value, name, value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper, so idling it makes the receiver run
        // now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNotificationShowsItsTitleAndText() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_MSG_ID, "m1",
                JPushInterface.EXTRA_NOTIFICATION_TITLE, "作业提醒", JPushInterface.EXTRA_ALERT, "第一次作业明天截止");

        // The receiver starts the screen from the application context, so the intent is read from
        // the application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMessageActivity.class.getName(), opened.getComponent().getClassName());
        PushMessageActivity screen = Robolectric.buildActivity(PushMessageActivity.class, opened).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.push_message)).getText().toString();
        assertTrue(shown, shown.contains("作业提醒") && shown.contains("第一次作业明天截止"));
        // The message screen shows the text, finishes, and sends the user on to login.
        assertTrue(screen.isFinishing());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationIdIsSavedUnderTheKeysTheSyncReads() {
        // the app's start registers with JPush, which hands the id to the receiver
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = app.getSharedPreferences("push_info", Context.MODE_PRIVATE);
        String id = prefs.getString("PushID", "");
        assertFalse(id.isEmpty());
        // The default passed here is true, so reading false proves the flag was actually stored as
        // false.
        assertFalse(prefs.getBoolean("ServerSync", true));

        // once the server has the id, the same id again leaves it marked as synced
        UserPrefs.markServerSynced(app);
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, id);
        assertEquals(id, prefs.getString("PushID", null));
        // Receiving the same id again leaves the synced flag set, so the id is not sent to the
        // server a second time.
        assertTrue(prefs.getBoolean("ServerSync", false));
    }
}
