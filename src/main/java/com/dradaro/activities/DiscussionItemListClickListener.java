package com.dradaro.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.TableCell;

/**
 * Opens the reply menu. Replies by the current user (end label equal to AppState.userId) get
 * edit/apply options and mode 2; all others get like/copy/report options and mode 1. The padding
 * fields are used as state flags.
 */
final class DiscussionItemListClickListener implements AdapterView.OnItemClickListener {
	final DiscussionItemActivity activity;

	DiscussionItemListClickListener(DiscussionItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		int i;
		this.activity.reply = (TableCell) this.activity.replies.get(position);
		if (this.activity.reply.getEndLabel().equals(AppState.userId)) {
			this.activity.bottomMenu.showEditMode();
			// A left padding of 1 means the reply is already up for 申精.
			if (this.activity.reply.getLeftPadding() == 1)
				this.activity.bottomMenu.setApplyCancelText();
			i = 2;
		} else {
			this.activity.bottomMenu.showOwnerMode();
			if (this.activity.reply.getTopPadding() > 0)
				this.activity.bottomMenu.setLikeCancelText();
			if (this.activity.reply.getBottomPadding() > 0)
				this.activity.bottomMenu.setReportCancelText();
			i = 1;
		}
		this.activity.mode = i;
		this.activity.resetReplyInput();
		// BOTTOM|CENTER_HORIZONTAL docks the menu at the bottom.
		this.activity.bottomMenu.showAtLocation(
				(View) activity.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
