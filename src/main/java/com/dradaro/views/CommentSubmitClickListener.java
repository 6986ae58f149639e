/*
 * Handles the submit button by delegating to CommentScoreDialog2.submitComments, which validates
 * the scores and may leave the dialog open.
 */
package com.dradaro.views;

import android.view.View;

final class CommentSubmitClickListener implements View.OnClickListener {
    private final CommentScoreDialog2 dialog;


    CommentSubmitClickListener(CommentScoreDialog2 dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.submitComments();
    }
}
