/*
 * Progress tick for the start screen. Each run raises the activity's progress by one until it
 * reaches 100, then stops the scheduled start work.
 */
package com.dradaro.activities;

final class AppStartProgressRunnable implements Runnable {
	final AppStartActivity activity;

	@SuppressWarnings("synthetic-access")
	AppStartProgressRunnable(final AppStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.progress < 100) {
			activity.progress += 1;
			// Posts the activity's downloadTask on the same handler 998 ms later.
			activity.mainHandler.postDelayed(activity.downloadTask, 998);
		} else {
			// Once progress reaches 100, any pending startTask callbacks are removed.
			activity.mainHandler.removeCallbacks(activity.startTask);
		}
	}
}
