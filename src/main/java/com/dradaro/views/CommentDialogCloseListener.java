/*
 * Close button handler for CommentScoreDialog. It only dismisses the dialog and passes no result
 * back.
 */
package com.dradaro.views;

import android.view.View;

final class CommentDialogCloseListener implements android.view.View.OnClickListener {

	final CommentScoreDialog dialog;

	CommentDialogCloseListener(CommentScoreDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
