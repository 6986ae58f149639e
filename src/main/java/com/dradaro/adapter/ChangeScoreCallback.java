/*
 * Receives the outcome of the score dialog opened for one result row and, on submission, passes it
 * on to the activity behind the result list.
 */
package com.dradaro.adapter;

import com.dradaro.model.BookDetail;
import com.dradaro.views.CommentScoreDialog2;

final class ChangeScoreCallback implements CommentScoreDialog2.CommentSubmitListener {
    final ChangeScoreListener adapter;
    private final BookDetail item;

    ChangeScoreCallback(ChangeScoreListener listener, BookDetail item) {
        this.adapter = listener;
        this.item = item;
    }

    @Override
    public final void onCommentSubmit(boolean submitted, String content, int score) {
        // Nothing is sent when the dialog reports submitted as false.
        if(submitted) {
            this.adapter.adapter.activity.submitScore(content,
                    this.adapter.adapter.classId, this.item.getPageCount(), score, 2);
        }
    }
}
