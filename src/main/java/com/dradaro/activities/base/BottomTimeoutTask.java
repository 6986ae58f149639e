/*
 * Timeout for BaseBottomActivity's loading dialog. After the given seconds, it dismisses the
 * dialog only if the dialog is still the activity's current one and still showing, then posts code
 * 1 so BottomErrorHandler can show its toast.
 */
package com.dradaro.activities.base;

import android.os.Message;

import com.dradaro.views.LoadingDialog;

final class BottomTimeoutTask implements Runnable {
	
	final BaseBottomActivity activity;

	private final long seconds;

	/** The dialog this timeout was started for; a later load's dialog keeps its own timeout. */
	private final LoadingDialog dialog;

	/**
	 * Must be built after activity.loadingDialog is set, because that reference is captured here.
	 */
	BottomTimeoutTask(BaseBottomActivity activity, long seconds) {
		this.activity = activity;
		this.dialog = activity.loadingDialog;
		this.seconds = seconds;
	}

	@Override
	public final void run() {
		try {
			// For example, 20 seconds becomes 20000 ms; an interrupt ends the task without
			// touching the dialog.
			Thread.sleep(this.seconds * 1000L);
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
