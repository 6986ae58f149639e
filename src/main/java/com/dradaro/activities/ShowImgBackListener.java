/*
 * Back button for the image view screen. A tap finishes the activity and closes the screen.
 */
package com.dradaro.activities;

import android.view.View;

final class ShowImgBackListener implements View.OnClickListener {
	final ShowImgActivity activity;

	@SuppressWarnings("synthetic-access")
	ShowImgBackListener(final ShowImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
