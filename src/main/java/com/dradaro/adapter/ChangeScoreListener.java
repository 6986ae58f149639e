/*
 * Click handler for a row's change-score link: it reads the BookDetail stored as the view's tag
 * and opens CommentScoreDialog2 with the adapter's score list and a ChangeScoreCallback bound to
 * that item.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.model.BookDetail;
import com.dradaro.views.CommentScoreDialog2;

final class ChangeScoreListener implements View.OnClickListener {
    final CommentResultAdapter adapter;

    ChangeScoreListener(CommentResultAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        BookDetail item = (BookDetail)view.getTag();
        ChangeScoreCallback callback = new ChangeScoreCallback(this, item);
        (new CommentScoreDialog2(this.adapter.activity, this.adapter.scoreList,
                item, callback)).show();
    }
}
