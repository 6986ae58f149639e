// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface: the broadcast
// actions and extras that the app's receiver reads (the manifest's receiver filters on these
// actions). init registers the install under an id kept in preferences and hands it to the receiver;
// nothing sends pushes here: a run or a test broadcasts the other intents itself.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "CONNECTION_CHANGE";

    /** Registers this install and broadcasts its registration id to the app's receiver, as the SDK does. */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            // Here the id is made on the device itself, whereas the SDK is given its registration
            // id by the push server.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).commit();
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** The SDK reports the opening to the push server; there is none here. */
    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
