/*
 * Shows each TitlePair item as a single line of text, its subtitle, reusing inflated rows through
 * a RecipientViewHolder tag.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.TitlePair;

import java.util.ArrayList;
import java.util.List;

public final class MessageRecipientAdapter extends BaseAdapter {
	private Context context;
	private List items;

	/**
	 * Keeps the caller's list reference and does not call notifyDataSetChanged.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Starts with an empty list, so getCount is 0 until setItems supplies items.
	 */
	public MessageRecipientAdapter(Context c) {
		items = new ArrayList();
		context = c;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.size();
	}

	// Caches the views of a row
	public final class RecipientViewHolder {
		TextView name;
	}

	@Override
	public View getView(int position, View c, ViewGroup parent) {
		View convertView = c;
		RecipientViewHolder holder = null;

		if (convertView == null) {
			holder = new RecipientViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_user_to_list, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_message_user_to_list_name);			

			convertView.setTag(holder);
		} else {
			holder = (RecipientViewHolder) convertView.getTag();
		}

		// No other TitlePair field is read for the row.
		holder.name.setText(((TitlePair) items.get(position)).getSubtitle());
		
		return convertView;
	}
	
	
}
