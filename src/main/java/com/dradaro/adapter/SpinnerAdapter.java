/*
 * Supplies KeyValuePair items to a spinner-style list. Each item's value is shown in a recycled
 * row whose TextView is cached in a SpinnerViewHolder tag, and setItems clamps a selected index
 * into the list's range.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public abstract class SpinnerAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items = new ArrayList();
	private int selectedIndex = 0;

	public SpinnerAdapter(Context context) {
		this.context = context;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	/**
	 * Clamping uses the new list: with 3 items, 5 becomes 2 and -1 becomes 0. With an empty list
	 * any value ends at -1, because the first check leaves it at least 0 and the second then sets
	 * it to size minus one.
	 */
	public final void setItems(List items, int selectedIndex) {
		this.items = items;
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		if (selectedIndex >= this.items.size()) {
			selectedIndex = this.items.size() - 1;
		}
		this.selectedIndex = selectedIndex;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.spiner_item_layout, null);
			viewHolder = new SpinnerViewHolder();

			viewHolder.label = ((TextView) convertView
					.findViewById(R.id.tvSpinerText));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SpinnerViewHolder) convertView.getTag();
		}
		KeyValuePair item = (KeyValuePair) getItem(position);
		viewHolder.label.setText(item.getValue());
		return convertView;
	}

	public static final class SpinnerViewHolder {
		public TextView label;
	}
	
	/**
	 * Callback carrying a chosen position; nothing in this class calls it.
	 */
	public static interface OnSelectListener {
        void onSelect(int position);
	}
}
