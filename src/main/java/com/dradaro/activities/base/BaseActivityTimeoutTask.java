/*
 * Background task that sleeps for a number of seconds and then checks the activity's loading
 * dialog. If that dialog is still the one it was created for and is still showing, the task
 * dismisses it and posts code 1 to the activity's handler.
 */
package com.dradaro.activities.base;

import android.os.Message;

import com.dradaro.views.LoadingDialog;

final class BaseActivityTimeoutTask implements Runnable {
	
	final BaseActivity activity;

	private final long seconds;

	/** The dialog this timeout was started for; a later load's dialog keeps its own timeout. */
	private final LoadingDialog dialog;

	/**
	 * Must be built after activity.loadingDialog is set, because that reference is captured here.
	 */
	BaseActivityTimeoutTask(BaseActivity activity, long seconds) {
		this.activity = activity;
		this.dialog = activity.loadingDialog;
		this.seconds = seconds;
	}

	@Override
	public final void run() {
		try {
			// For example, 30 seconds becomes 30 * 1000L = 30000 ms; an interrupt skips the check
			// entirely and leaves the dialog up.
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
