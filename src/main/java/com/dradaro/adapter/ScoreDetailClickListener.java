/*
 * Detail tap for teachers in CommentResultAdapter: opens InteractScoreDetailActivity with the
 * row's BookDetail from the view tag, whether the adapter is in view mode 0, and the activity's
 * end time and rate text.
 */
package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;

import com.dradaro.activities.InteractScoreDetailActivity;
import com.dradaro.model.BookDetail;

final class ScoreDetailClickListener implements View.OnClickListener {
    final CommentResultAdapter adapter;

    ScoreDetailClickListener(CommentResultAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        BookDetail item = (BookDetail)view.getTag();
        Intent intent = new Intent(this.adapter.activity,
                InteractScoreDetailActivity.class);
        // Passing the BookDetail as an extra requires it to be Serializable or Parcelable.
        intent.putExtra("TEAM_SCORE_RESULT", item);
        intent.putExtra("SHOW_TIME_LIMIT", this.adapter.viewMode == 0);
        intent.putExtra("COMMENT_TIME_LIMIT",
                this.adapter.activity.getEndTime());
        intent.putExtra("INTERACT_RATE_NAME",
                this.adapter.activity.getRateText());
        this.adapter.activity.startActivity(intent);
    }
}
