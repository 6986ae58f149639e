/*
 * Main-thread handler for the course info screen. A message with what equal to 1 carries an
 * Intent, which is started as an embedded activity under the id PAGE_21. That activity's window
 * then replaces the contents of the shared static course detail container.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

final class MyCourseInfoHandler extends Handler {
	final MyCourseInfoActivity activity;

	@SuppressWarnings("synthetic-access")
	MyCourseInfoHandler(final MyCourseInfoActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// Clearing first leaves only the new page in the container.
			MyCourseInfoActivity.courseDetailContainer.removeAllViews();
			// msg.obj must hold an Intent, or this cast throws.
			final Intent serviceIntent = (Intent) msg.obj;
			final Window w = MyCourseInfoActivity.localActivityManager.startActivity("PAGE_21", serviceIntent);
			MyCourseInfoActivity.courseDetailContainer.addView(w.getDecorView());
			break;
		}
	}
}
