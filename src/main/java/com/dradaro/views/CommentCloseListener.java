/*
 * Handles the close button of CommentScoreDialog2: it tells the callback nothing was submitted,
 * passing an empty score string and a total of zero, then dismisses the dialog.
 */
package com.dradaro.views;

import android.view.View;

final class CommentCloseListener implements View.OnClickListener {
    private final CommentScoreDialog2 dialog;


    CommentCloseListener(CommentScoreDialog2 dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.callback.onCommentSubmit(false, "", 0);
        dialog.dismiss();
    }
}
