/*
 * Handles broadcasts from the JPush SDK, choosing what to do by the intent action. On registration
 * it stores the new registration id in the push_info preferences, but only if no id was stored
 * before. When a notification is opened, it reports the open and starts PushMessageActivity with
 * the same extras. The other actions reach this receiver, but nothing is done with them.
 */
package com.dradaro.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dradaro.activities.PushMessageActivity;
import com.dradaro.util.CommonUtil;
import com.dradaro.model.PushInfo;

public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();

		// 注册JPush
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			final String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

			// 注册信息
			PushInfo pushInfo = null;
			// The same file and keys are read here and written below, so a stored PushID is what
			// marks the device as registered.
			SharedPreferences sp = context.getSharedPreferences("push_info", Context.MODE_PRIVATE);// 模式
			if (sp != null) {
				String pushID = sp.getString("PushID", "");
				String userID = sp.getString("UserID", "");
				String userType = sp.getString("UserType", "");
				boolean jpushSync = sp.getBoolean("JPushSync", false);
				boolean sync = sp.getBoolean("ServerSync", false);

				// An empty PushID counts as not registered, so a stored empty id is replaced on
				// the next registration broadcast.
				if (!CommonUtil.isEmpty(pushID)) {
					pushInfo = new PushInfo(pushID, jpushSync, userID, userType, sync);
				}
			}

			// ServerSync is reset to false so the new id counts as not yet sent to the server. An
			// existing registration is left as it is, even if the new id differs.
			if (pushInfo == null) {
				// 未注册过
				SharedPreferences.Editor editor = context.getSharedPreferences("push_info", Context.MODE_PRIVATE).edit();
				editor.putString("PushID", regId);
				editor.putBoolean("ServerSync", false);
				editor.commit();
			}

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 在这里可以做些统计，或者做些其他工作
			final int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 上报点击的通知
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

			Intent i = new Intent(context, PushMessageActivity.class);
			i.putExtras(bundle);
			// A receiver's context is not an Activity, so NEW_TASK is needed to start an activity
			// from here.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			// 富媒体推送
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}
	}


}
