/*
 * Handler for BaseActivity that turns message code 1 into a short network-error toast, shown
 * through the application context; every other code is ignored.
 */
package com.dradaro.activities.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dradaro.R;

final class BaseActivityErrorHandler extends Handler {

	final BaseActivity activity;

	BaseActivityErrorHandler(BaseActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			Toast.makeText(activity.getApplicationContext(),
					R.string.networkerror, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
}
