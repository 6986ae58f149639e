/*
 * Read-only list of scoring standards. Each ReaderSettings entry shows its bookmark as the
 * standard name, autoScroll as a weight percent and pageMode as the score. PeerScoreAdapter nests
 * one of these per group and reads its getTotalScore.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

public final class SelfScoreAdapter extends BaseAdapter {
    private Context context;
    /**
     * setItems replaces this reference without copying; PeerScoreAdapter passes its own group
     * list, so both adapters see the same entries.
     */
    private List items = new ArrayList();

    public SelfScoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sums weight times score, then divides by 100 with truncation; an empty list gives 0. For
     * example, 60×80 + 40×75 = 7800, so 78.
     */
    public final int getTotalScore() {
        int total = 0;

        for(int i = 0; i < this.items.size(); ++i) {
            ReaderSettings item = (ReaderSettings)this.items.get(i);
            int score = item.getPageMode();
            total += item.getAutoScroll() * score;
        }

        return total / 100;
    }

    /**
     * notifyDataSetChanged must follow for the list to redraw, as PeerScoreAdapter does.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The entry's tap action serves as the row id.
     */
    public final long getItemId(int position) {
        return (long)((ReaderSettings)this.items.get(position)).getTapAction();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SelfScoreAdapter.SelfScoreViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.interact_self_score_detail_item, (ViewGroup)null);
            holder = new SelfScoreAdapter.SelfScoreViewHolder();
            holder.standardName = (TextView)convertView
                    .findViewById(R.id.tvstandarname);
            holder.percent = (TextView)convertView
                    .findViewById(R.id.tvpercent);
            holder.score = (TextView)convertView.findViewById(R.id.tvscore);
            convertView.setTag(holder);
        } else {
            holder = (SelfScoreAdapter.SelfScoreViewHolder)convertView.getTag();
        }

        ReaderSettings item = (ReaderSettings)this.getItem(position);
        holder.standardName.setText(item.getBookmark());
        holder.percent
                .setText("("
                        + this.context.getResources().getString(R.string.weight)
                        + item.getAutoScroll() + "%)");
        // Shows the raw score, not its weighted share.
        holder.score.setText(item.getPageMode() + "");
        return convertView;
    }

    /**
     * Views of one row, cached in the row's tag.
     */
    private final class SelfScoreViewHolder {
        TextView standardName;
        TextView percent;
        TextView score;

        private SelfScoreViewHolder() {
        }

    }
}
