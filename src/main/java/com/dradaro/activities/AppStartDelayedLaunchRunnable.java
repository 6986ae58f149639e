/*
 * Runnable that moves from the start screen to the login screen. It starts login, applies a
 * left-slide transition, then finishes the start activity so Back does not return to it.
 */
package com.dradaro.activities;

import android.content.Intent;

final class AppStartDelayedLaunchRunnable implements Runnable {
	final AppStartActivity activity;

	@SuppressWarnings("synthetic-access")
	AppStartDelayedLaunchRunnable(final AppStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivity(intent);
		// overridePendingTransition has to come right after startActivity to apply to that
		// transition.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		activity.finish();
	}
}
