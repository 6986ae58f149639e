/*
 * Adapter for the score dialog, with one ReaderSettings row per criterion. getBookmark is the
 * criterion's name, getAutoScroll its weight in percent, getPageMode the score and getTapAction
 * the item id. Each row's EditText shares one ScoreItemTextWatcher and gets its own
 * ScoreItemFocusListener. The focus listener records focusedEdit and focusedPosition, and the
 * watcher writes the focused field's number into that item and sends getTotalScore to the dialog.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.ReaderSettings;
import com.dradaro.views.CommentScoreDialog2;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one score per weighted criterion in the score dialog and reports the weighted total to the
 * dialog while the user types.
 */
public final class ScoreItemAdapter extends BaseAdapter {
    Context context;
    CommentScoreDialog2 dialog;
    /**
     * The field that last gained focus; the watcher reads its text.
     */
    EditText focusedEdit;
    int focusedPosition;
    List items;
    TextWatcher watcher;

    public ScoreItemAdapter(Context context, CommentScoreDialog2 dialog) {
        // Starts empty so getCount returns 0 until setItems is called.
        this.items = new ArrayList();
        // -1 means no field has focus yet, so ScoreItemTextWatcher ignores edits until a field
        // gains focus.
        this.focusedPosition = -1;
        // A single watcher is shared by every row, so it depends on focusedPosition to know which
        // item to change.
        this.watcher = new ScoreItemTextWatcher(this);
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Weighted total with percentage weights, floored.
     */
    final int getTotalScore() {
        // Sums weight times score, then divides by 100. With weights 60 and 40 and scores 85 and
        // 90 that is 5100 + 3600 = 8700, giving 87; a sum of 8750 also gives 87.
        int total = 0;

        for(int i = 0; i < this.items.size(); ++i) {
            ReaderSettings item = (ReaderSettings)this.getItem(i);
            total += item.getAutoScroll() * item.getPageMode();
        }

        return total / 100;
    }

    public final int getScore(int position) {
        // Returns the current score, including edits the watcher has already written back.
        return ((ReaderSettings)this.items.get(position)).getPageMode();
    }

    public final void setItems(List items) {
        // Keeps the caller's list itself, so score edits change the caller's items.
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // The item id is the row's getTapAction value.
        return (long)((ReaderSettings)this.items.get(position)).getTapAction();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ScoreItemAdapter.ScoreItemViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.interact_comment_score_item, (ViewGroup)null);
            holder = new ScoreItemAdapter.ScoreItemViewHolder();
            holder.standardName = (TextView)convertView
                    .findViewById(R.id.tvstandarname);
            holder.percent = (TextView)convertView.findViewById(R.id.tvpercent);
            holder.scoreInput = (EditText)convertView.findViewById(R.id.etscore);
            // One watcher and focus listener per field, added once when the row is created.
            holder.scoreInput.addTextChangedListener(this.watcher);
            holder.scoreInput.setOnFocusChangeListener(new ScoreItemFocusListener(this));
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the listeners it got when it was first created.
            holder = (ScoreItemAdapter.ScoreItemViewHolder)convertView.getTag();
        }

        ReaderSettings item = (ReaderSettings)this.getItem(position);
        holder.standardName.setText(item.getBookmark());
        holder.percent.setText("("
                + this.context.getResources().getString(R.string.weight)
                + item.getAutoScroll() + "%)");
        // The position tag lets ScoreItemFocusListener know which score a focused field edits.
        holder.scoreInput.setTag(Integer.valueOf(position));
        // setText also fires the shared watcher, which then recomputes from the focused field
        // rather than from this row.
        holder.scoreInput.setText(item.getPageMode() + "");
        return convertView;
    }

    /**
     * Caches the three row views so recycled rows skip findViewById.
     */
    private final class ScoreItemViewHolder {
        TextView standardName;
        TextView percent;
        EditText scoreInput;

        private ScoreItemViewHolder() {
        }

    }
}
