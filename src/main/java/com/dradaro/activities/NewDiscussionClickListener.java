/*
 * Opens DiscussionItemNewActivity with an empty title extra and waits for its result; request code
 * 2007 identifies this request when the result comes back to the main activity.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class NewDiscussionClickListener implements View.OnClickListener {
	final DiscussionMainActivity activity;

	NewDiscussionClickListener(DiscussionMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity,
				DiscussionItemNewActivity.class);
		intent.putExtra("title", "");
		activity.startActivityForResult(intent, 2007);
	}
}
