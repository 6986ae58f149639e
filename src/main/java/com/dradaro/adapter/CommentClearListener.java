/*
 * Clears one row's rating in a ResultListAdapter, then selects and redraws that row and resizes
 * the list view to fit its children.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.image2.ListHeightUtil;
import com.dradaro.model.BookDetail;

final class CommentClearListener implements View.OnClickListener {
    final ResultListAdapter adapter;

    CommentClearListener(ResultListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // Appending "" lets an Integer tag and a numeric String tag parse alike; a non-numeric tag
        // throws NumberFormatException.
        int position = Integer.valueOf(view.getTag() + "");
        ((BookDetail)this.adapter.items.get(position)).setRate(0);
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();
        ListHeightUtil.setListViewHeightBasedOnChildren(this.adapter.listView);
    }
}
