/*
 * Shows one row per group, where each group is a list of ReaderSettings entries. The first entry
 * of a group supplies the team name, the row id, and an isNightMode flag that decides whether the
 * detail area is expanded. Each bind builds a nested SelfScoreAdapter over the group to list its
 * per-standard scores and compute the weighted total. Tapping a row's info area runs
 * ToggleDetailListener, which flips that flag and calls notifyDataSetChanged, so the next bind
 * shows or hides the detail.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.ReaderSettings;
import com.dradaro.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public final class PeerScoreAdapter extends BaseAdapter {
    /**
     * A list of lists. Every group must be non-empty, because its first element is read for the
     * id, the name and the expansion state. Package-private so ToggleDetailListener can reach it.
     */
    List groups;
    private Context context;

    public PeerScoreAdapter(Context context) {
        this.groups = new ArrayList();
        this.context = context;
    }

    private List getGroup(int position) {
        return (List)this.groups.get(position);
    }

    /**
     * Swaps the reference only; notifyDataSetChanged is needed to redraw.
     */
    public final void setGroups(List groups) {
        this.groups = groups;
    }

    public final int getCount() {
        return this.groups.size();
    }

    public final Object getItem(int position) {
        return this.getGroup(position);
    }

    /**
     * The first entry's font size serves as the row id.
     */
    public final long getItemId(int position) {
        return (long)((ReaderSettings)((List)this.groups.get(position)).get(0))
                .getFontSize();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PeerScoreAdapter.PeerScoreViewHolder holder;
        if(convertView == null) {
            holder = new PeerScoreAdapter.PeerScoreViewHolder();
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.interact_peer_score_detail_item, (ViewGroup)null);
            holder.teamName = (TextView)convertView
                    .findViewById(R.id.tvteamname);
            holder.scoreResult = (TextView)convertView
                    .findViewById(R.id.tvscoreresult);
            holder.resultScore = (TextView)convertView
                    .findViewById(R.id.tvresultscore);
            holder.showDetailIcon = (TextView)convertView
                    .findViewById(R.id.imgshowdetail);
            holder.detailList = (ListViewForScrollView)convertView
                    .findViewById(R.id.lvpeerdetail);
            holder.infoLayout = (LinearLayout)convertView
                    .findViewById(R.id.layoutinfo);
            holder.detailLayout = (LinearLayout)convertView
                    .findViewById(R.id.layoutdetail);
            convertView.setTag(holder);
        } else {
            holder = (PeerScoreAdapter.PeerScoreViewHolder)convertView
                    .getTag();
        }

        ReaderSettings first = (ReaderSettings)this.getGroup(position).get(0);
        holder.teamName.setText(first.getFontName());
        // A new nested adapter is made on every bind, so nothing from a recycled row's previous
        // group carries over.
        SelfScoreAdapter detailAdapter = new SelfScoreAdapter(this.context);
        holder.detailList.setAdapter(detailAdapter);
        detailAdapter.setItems((List)this.groups.get(position));
        detailAdapter.notifyDataSetChanged();
        // Both score views show the same truncated weighted total. For example, scores 70 and 90
        // at weights 50 and 50 give (3500 + 4500) / 100 = 80.
        holder.scoreResult.setText(detailAdapter.getTotalScore() + "");
        holder.resultScore.setText(detailAdapter.getTotalScore() + "");
        // The flag on the first entry is the only expansion state; because it lives in the data,
        // it survives view recycling and rebinding.
        if(first.isNightMode()) {
            TextView icon = holder.showDetailIcon;
            LinearLayout detailLayout = holder.detailLayout;
            icon.setBackgroundResource(R.drawable.interact_hide_score_detail);
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            TextView icon = holder.showDetailIcon;
            LinearLayout detailLayout = holder.detailLayout;
            icon.setBackgroundResource(R.drawable.interact_show_score_detail);
            detailLayout.setVisibility(View.GONE);
        }

        // The position is stored on the tag so ToggleDetailListener can find the group.
        holder.infoLayout.setTag(Integer.valueOf(position));
        holder.infoLayout.setOnClickListener(new ToggleDetailListener(this));
        return convertView;
    }

    private final class PeerScoreViewHolder {
        TextView teamName;
        TextView scoreResult;
        TextView resultScore;
        TextView showDetailIcon;
        ListViewForScrollView detailList;
        LinearLayout infoLayout;
        LinearLayout detailLayout;

        private PeerScoreViewHolder() {
        }

    }
}
