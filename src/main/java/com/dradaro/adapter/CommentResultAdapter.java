/*
 * Binds BookDetail rows, one per team result, to views holding name, alias, final score, current
 * score and a change-score link. For students the current score is a percentage-weighted sum over
 * the item's ratings, computed on every bind and stored back with setFavCount; for teachers the
 * item's read count is shown as it is. The listeners created on each bind reach back into the
 * package-private activity, classId, scoreList and viewMode fields, and take the row's item from
 * the clicked view's tag.
 */
package com.dradaro.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractCommentActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.BookDetail;
import com.dradaro.model.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists team results with a score and a button to rate or change the score; click behaviour
 * depends on AppState.isTeacher and viewMode.
 */
public final class CommentResultAdapter extends BaseAdapter {
    /**
     * Owning screen; used to inflate rows, look up strings and start activities, and it receives
     * submitted scores through ChangeScoreCallback.
     */
    BaseInteractCommentActivity activity;
    /**
     * Sent to the activity with each submitted score.
     */
    int classId;
    /**
     * setItems replaces this reference rather than copying the list; getView casts each element to
     * BookDetail.
     */
    private List items = new ArrayList();
    List scoreList;
    /**
     * Mode 1 hides the change-score link and whitens the score area; ScoreDetailClickListener
     * treats mode 0 as showing a time limit.
     */
    public int viewMode;

    public CommentResultAdapter(BaseInteractCommentActivity activity,
            int classId, List scoreList, int viewMode) {
        this.activity = activity;
        this.scoreList = scoreList;
        this.classId = classId;
        this.viewMode = viewMode;
    }

    private BookDetail getItemAt(int position) {
        return (BookDetail)this.items.get(position);
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.getItemAt(position);
    }

    /**
     * The row id is the item's page count, the same value ChangeScoreCallback submits.
     */
    public final long getItemId(int position) {
        return (long)((BookDetail)this.items.get(position)).getPageCount();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentResultAdapter.CommentResultViewHolder holder;
        if(convertView == null) {
            holder = new CommentResultAdapter.CommentResultViewHolder();
            convertView = LayoutInflater.from(this.activity)
                    .inflate(R.layout.interact_result_comment_item, (ViewGroup)null);
            holder.teamName = (TextView)convertView.findViewById(R.id.tvteamname);
            holder.teamAlias = (TextView)convertView.findViewById(R.id.tvteamalias);
            holder.finalScore = (TextView)convertView.findViewById(R.id.tvfinalscore);
            holder.score = (TextView)convertView.findViewById(R.id.tvscore);
            holder.changeScore = (TextView)convertView.findViewById(R.id.tvchangescore);
            holder.detail = (TextView)convertView.findViewById(R.id.tvdetail);
            holder.scoreLayout = (LinearLayout)convertView
                    .findViewById(R.id.layoutscore);
            convertView.setTag(holder);
        } else {
            holder = (CommentResultAdapter.CommentResultViewHolder)convertView
                    .getTag();
        }

        BookDetail item = this.getItemAt(position);
        holder.teamName.setText(item.getTitle());
        holder.teamAlias.setText(item.getAuthor());
        if(item.getUpdateFlag() == 0) {
            holder.finalScore.setText("?");
        } else {
            holder.finalScore.setText(item.getWordCount() + "");
        }

        // The item is stored on the detail view's tag so the shared listener knows which row was
        // clicked.
        holder.detail.setTag(item);
        // The underline makes the button text look like a link.
        holder.changeScore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if(!AppState.isTeacher) {
            List ratings = item.getRatings();
            int total = 0;

            // weighted sum, weights are percentages
            for(int i = 0; i < ratings.size(); ++i) {
                int weight = ((ReaderSettings)ratings.get(i)).getAutoScroll();
                total += ((ReaderSettings)ratings.get(i)).getPageMode() * weight;
            }

            // Integer division truncates. Ratings of 80 at weight 60 and 90 at weight 40 give 4800
            // + 3600 = 8400, so 84; an empty rating list gives 0.
            total /= 100;
            // The computed score is written into the item, so the model changes every time the row
            // is bound.
            item.setFavCount(total);
            // A zero total shows "?" and labels the link as a first comment rather than a change.
            if(total > 0) {
                holder.score.setText(total + "");
                holder.changeScore.setText(this.activity.getResources()
                        .getString(R.string.interact_change_score));
            } else {
                holder.score.setText("?");
                holder.changeScore.setText(this.activity.getResources()
                        .getString(R.string.interact_comment));
            }

            holder.detail.setOnClickListener(new ShowTeamDialogListener(this));
        } else {
            // Teachers see the stored read count; a count of 0 or less is shown as not yet scored.
            if(item.getReadCount() > 0) {
                holder.score.setText(item.getReadCount() + "");
                holder.changeScore.setText(this.activity.getResources()
                        .getString(R.string.interact_change_score));
            } else {
                holder.score.setText("?");
                holder.changeScore.setText(this.activity.getResources()
                        .getString(R.string.interact_comment));
            }

            holder.detail
                    .setOnClickListener(new ScoreDetailClickListener(this));
        }

        holder.changeScore.setTag(item);
        holder.changeScore.setOnClickListener(new ChangeScoreListener(this));
        // In mode 1 every row returns here with the link gone, whatever the role.
        if(this.viewMode == 1) {
            holder.changeScore.setVisibility(View.GONE);
            holder.scoreLayout.setBackgroundResource(R.color.white);
            return convertView;
        } else {
            // Outside mode 1, students never see the detail view. Their link is hidden but keeps
            // its space while the item's current page is 0.
            if(!AppState.isTeacher) {
                holder.detail.setVisibility(View.GONE);
                if(item.getCurrentPage() == 0) {
                    holder.changeScore.setVisibility(View.INVISIBLE);
                } else {
                    holder.changeScore.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }

    public final class CommentResultViewHolder {
        TextView teamName;
        TextView teamAlias;
        TextView finalScore;
        TextView score;
        TextView changeScore;
        TextView detail;
        LinearLayout scoreLayout;
    }
}
