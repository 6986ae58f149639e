/*
 * Editable list of scoring standards for InteractTeamCommentActivity; each row shows a standard's
 * name, its weight and an EditText holding its score. ScoreFocusListener records which field and
 * position have focus. ScoreTextWatcher, one instance shared by every row, writes that field's
 * text back into the focused item and asks the activity to show the recomputed total.
 */
package com.dradaro.adapter;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.InteractTeamCommentActivity;
import com.dradaro.model.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

public final class ScoreEditAdapter extends BaseAdapter {
    InteractTeamCommentActivity activity;
    /**
     * The last EditText to gain focus; set only by ScoreFocusListener and read by
     * ScoreTextWatcher.
     */
    EditText focusedEdit;
    /**
     * Stays at -1 until a field gains focus, and while it is -1 the watcher ignores all edits,
     * including the setText calls made while binding rows.
     */
    int focusedPosition;
    List scores;
    /**
     * A single watcher shared by all rows; it edits by focused position, not by which field fired.
     */
    TextWatcher watcher;

    public ScoreEditAdapter(InteractTeamCommentActivity activity) {
        this.scores = new ArrayList();
        this.focusedPosition = -1;
        this.watcher = new ScoreTextWatcher(this);
        this.activity = activity;
    }

    public final int getTotalScore() {
        int total = 0;

        for(int i = 0; i < this.scores.size(); ++i) {
            ReaderSettings item = (ReaderSettings)this.getItem(i);
            int score = item.getPageMode();
            total += item.getAutoScroll() * score;
        }

        // Weights are percentages and integer division truncates. Scores 85 and 72 at weights 30
        // and 70 give 2550 + 5040 = 7590, so 75.
        return total / 100;
    }

    public final int getScoreAt(int position) {
        return ((ReaderSettings)this.scores.get(position)).getPageMode();
    }

    public final void setScores(List scores) {
        this.scores = scores;
    }

    public final int getCount() {
        return this.scores.size();
    }

    public final Object getItem(int position) {
        return this.scores.get(position);
    }

    /**
     * The item's tap action serves as the row id.
     */
    public final long getItemId(int position) {
        return (long)((ReaderSettings)this.scores.get(position)).getTapAction();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ScoreEditAdapter.ScoreEditViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(this.activity)
                    .inflate(R.layout.interact_comment_score_item, (ViewGroup)null);
            holder = new ScoreEditAdapter.ScoreEditViewHolder();
            holder.standardName = (TextView)convertView
                    .findViewById(R.id.tvstandarname);
            holder.percent = (TextView)convertView.findViewById(R.id.tvpercent);
            holder.scoreInput = (EditText)convertView.findViewById(R.id.etscore);
            convertView.setTag(holder);
        } else {
            holder = (ScoreEditAdapter.ScoreEditViewHolder)convertView.getTag();
        }

        ReaderSettings item = (ReaderSettings)this.getItem(position);
        holder.standardName.setText(item.getBookmark());
        holder.percent.setText("("
                + this.activity.getResources().getString(R.string.weight)
                + item.getAutoScroll() + "%)");
        holder.scoreInput.setText(item.getPageMode() + "");
        // The position tag tells ScoreFocusListener which item the field edits.
        holder.scoreInput.setTag(Integer.valueOf(position));
        holder.scoreInput.addTextChangedListener(this.watcher);
        holder.scoreInput.setOnFocusChangeListener(new ScoreFocusListener(this));
        return convertView;
    }

    private final class ScoreEditViewHolder {
        TextView standardName;
        TextView percent;
        EditText scoreInput;

        private ScoreEditViewHolder() {
        }

    }
}
