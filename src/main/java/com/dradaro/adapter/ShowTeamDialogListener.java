/*
 * Detail tap for students in CommentResultAdapter: reads the row's BookDetail from the view tag
 * and opens a CommentScoreDialog with the adapter's score list.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.model.BookDetail;
import com.dradaro.views.CommentScoreDialog;

final class ShowTeamDialogListener implements View.OnClickListener {
    final CommentResultAdapter adapter;

    ShowTeamDialogListener(CommentResultAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        BookDetail item = (BookDetail)view.getTag();
        (new CommentScoreDialog(this.adapter.activity, this.adapter.scoreList,
                item)).show();
    }
}
