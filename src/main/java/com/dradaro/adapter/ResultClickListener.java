/*
 * Expands a collapsed ResultListAdapter row on tap. It sets the tapped BookDetail's rate to 1, the
 * value getItemViewType returns, so the rebuilt row shows the plus layout. It then records the
 * position and passes both grids of the tapped holder and the adapter's listView to
 * ListHeightUtil.
 */
package com.dradaro.adapter;

import android.view.View;

import com.dradaro.model.BookDetail;
import com.dradaro.image2.ListHeightUtil;

final class ResultClickListener implements View.OnClickListener {

	final ResultListAdapter adapter;
	private final ResultListAdapter.ResultViewHolder holder;

	ResultClickListener(ResultListAdapter adapter, ResultListAdapter.ResultViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onClick(View view) {
		int position = Integer.valueOf("" + view.getTag()).intValue();

		((BookDetail) this.adapter.items.get(position))
				.setRate(1);
		this.adapter.setSelectedPosition(position);
		this.adapter.notifyDataSetChanged();

		ListHeightUtil.setGridViewHeightBasedOnChildren(this.holder.picsGrid);

		ListHeightUtil.setGridViewHeightBasedOnChildren(this.holder.othersGrid);

		// listView stays null unless setListView was called on the adapter.
		ListHeightUtil.setListViewHeightBasedOnChildren(this.adapter.listView);
	}
}
