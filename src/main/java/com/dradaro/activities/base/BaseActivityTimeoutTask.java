package com.dradaro.activities.base;

import android.os.Message;

/**
 * Sleeps for the given seconds off the UI thread, then closes a dialog that is still showing and
 * reports a timeout through the activity handler.
 */
final class BaseActivityTimeoutTask implements Runnable {
	
	final BaseActivity activity;

	private final long seconds;

	BaseActivityTimeoutTask(BaseActivity activity, long seconds) {
		this.activity = activity;
		this.seconds = seconds;
	}

	@Override
	public final void run() {
		try {
			// The value is in seconds; for example, 30 gives a 30000 ms sleep.
			Thread.sleep(seconds * 1000L);
			if (activity.loadingDialog.isShowing()) {
				activity.dismissLoading();
				Message msg = new Message();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
