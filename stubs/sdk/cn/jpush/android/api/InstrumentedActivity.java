// Stand-in for the JPush Android SDK's cn.jpush.android.api.InstrumentedActivity:
// a plain Activity (the SDK's one only reports the screen's lifecycle).
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
