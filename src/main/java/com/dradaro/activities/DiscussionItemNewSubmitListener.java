/*
 * On a click, submits the new discussion through the activity's static submitDiscussion, then asks
 * KeyboardUtil to hide the soft keyboard after a delay.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.util.KeyboardUtil;

final class DiscussionItemNewSubmitListener implements View.OnClickListener {
	final DiscussionItemNewActivity activity;

	DiscussionItemNewSubmitListener(DiscussionItemNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DiscussionItemNewActivity.submitDiscussion(activity);
		KeyboardUtil.hideKeyboardDelayed(activity);
	}
}
