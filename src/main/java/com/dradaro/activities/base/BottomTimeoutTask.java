package com.dradaro.activities.base;

import android.os.Message;

/**
 * Timeout for the bottom activity loading dialog; if it is still shown after the given seconds, it
 * is closed and an error code 1 is posted.
 */
final class BottomTimeoutTask implements Runnable {
	
	final BaseBottomActivity activity;

	private final long seconds;

	BottomTimeoutTask(BaseBottomActivity activity, long seconds) {
		this.activity = activity;
		this.seconds = seconds;
	}

	@Override
	public final void run() {
		try {
			// For example, 15 seconds gives a 15000 ms sleep.
			Thread.sleep(this.seconds * 1000L);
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
