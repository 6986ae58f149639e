/*
 * Thirty-second timeout for ExamBaseActivity's loading dialog. It dismisses the dialog only if the
 * dialog is still the activity's current one and still showing, then posts code 1 for
 * ExamErrorHandler.
 */
package com.dradaro.activities.base;

import android.os.Message;

import com.dradaro.views.LoadingDialog;

final class ExamTimeoutTask implements Runnable {
	
	final ExamBaseActivity activity;

	private final long seconds;

	/** The dialog this timeout was started for; a later load's dialog keeps its own timeout. */
	private final LoadingDialog dialog;

	ExamTimeoutTask(ExamBaseActivity activity) {
		this.activity = activity;
		this.dialog = activity.loadingDialog;
		// Fixed at 30, so the wait is 30 * 1000L = 30000 ms.
		this.seconds = 30;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(seconds * 1000L);
			if (activity.loadingDialog == dialog && dialog.isShowing()) {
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
