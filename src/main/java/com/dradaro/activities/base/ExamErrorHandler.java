/*
 * Handler for ExamBaseActivity that turns message code 1 into a short network-error toast through
 * the application context; other codes are ignored.
 */
package com.dradaro.activities.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dradaro.R;

final class ExamErrorHandler extends Handler {

	final ExamBaseActivity activity;

	ExamErrorHandler(ExamBaseActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity.getApplicationContext(),
					R.string.networkerror, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
