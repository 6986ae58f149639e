package com.dradaro.activities.base;

import android.os.Message;

/**
 * Fixed 30-second timeout for the exam loading dialog; after that, a dialog still showing is
 * closed and an error is reported.
 */
final class ExamTimeoutTask implements Runnable {
	
	final ExamBaseActivity activity;

	private final long seconds;

	ExamTimeoutTask(ExamBaseActivity activity) {
		this.activity = activity;
		this.seconds = 30;
	}

	@Override
	public final void run() {
		try {
			// 30 seconds times 1000 gives a 30000 ms sleep.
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
