package com.dradaro.activities;

import android.view.Gravity;
import android.view.View;

import com.dradaro.R;
import com.dradaro.config.AppState;

/**
 * Opens the topic menu for AppState.currentQuestion. The owner gets mode 4 (edit/apply), with the apply
 * button offering to cancel when right padding is 1. Everyone else gets mode 3 (follow/report),
 * with follow and report marks taken from the padding fields.
 */
final class DiscussionItemPopupListener implements View.OnClickListener {
	final DiscussionItemActivity activity;

	DiscussionItemPopupListener(DiscussionItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.resetReplyInput();
		if (AppState.currentQuestion.getCountry().equals(AppState.userId)) {
			activity.bottomMenu.showEditMode();
			if (AppState.currentQuestion.getPaddingRight() == 1) {
				this.activity.bottomMenu.setApplyCancelText();
			}
			activity.mode = 4;
		} else {
			activity.bottomMenu.showFollowMode();
			if (AppState.currentQuestion.getPaddingBottom() > 0)
				activity.bottomMenu.setFollowCancelText();
			if (AppState.currentQuestion.getPaddingLeft() > 0)
				activity.bottomMenu.setReportCancelText();
			activity.mode = 3;
		}
		activity.bottomMenu.showAtLocation((View) activity.findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
