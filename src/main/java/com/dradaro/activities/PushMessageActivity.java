/*
 * Opened from a push notification: it starts UserLoginActivity and finishes itself at once, then
 * still fills a text view with the notification title and alert from the intent extras.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dradaro.R;

@SuppressLint("HandlerLeak")
public class PushMessageActivity extends Activity {

	private TextView messageText;
	private static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_message_activity);
		super.onCreate(savedInstanceState);
		context = this;
		Intent pudMain = new Intent(PushMessageActivity.this,
				UserLoginActivity.class);
		startActivity(pudMain);
		finish();
		messageText = (TextView) findViewById(R.id.push_message);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// Title and alert are read with the push library's standard extras keys, and the
			// "extras" label is written with no value after it.
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String text = bundle.getString(JPushInterface.EXTRA_ALERT);
			messageText.setText("Title : " + title + "   ;" + "Content : " + text
					+ ";" + "extras : ");
		}
	}
}
