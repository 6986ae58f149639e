/*
 * Sends the reply box: it hides the soft keyboard, then the button's Integer tag picks the action,
 * a non-zero tag editing a reply and a null or zero tag posting a new one.
 */
package com.dradaro.activities;

import android.view.View;

final class DiscussionItemSendListener implements View.OnClickListener {
	final DiscussionItemActivity activity;

	DiscussionItemSendListener(DiscussionItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.replyEdit.getWindowToken(), 0);
		if (tag != null && tag.intValue() != 0) {
			activity.replyEdit();
		} else {
			activity.replyDiscussion();
		}
	}
}
