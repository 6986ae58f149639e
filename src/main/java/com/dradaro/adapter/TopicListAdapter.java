/*
 * Shows MemberProfile items as topic rows of questioner, title and reply count, and highlights the
 * row whose position equals the selected index. The selection is only a stored position:
 * setSelectedIndex changes nothing on screen until the list binds rows again.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.MemberProfile;

import java.util.ArrayList;
import java.util.List;

public final class TopicListAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
	 */
	private int selectedIndex = -1;
	
	public void setSelectedIndex(int i) {
		selectedIndex = i;
	}

	/**
	 * Replaces the list reference without notifying the view.
	 */
	public void setItems(List topics) {
		this.items = topics;
	}

	public TopicListAdapter(Context c) {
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
	public final class TopicViewHolder {
		TextView questioner;		
		TextView title;
		TextView replyCount;
	}

	@Override
	public View getView(int position, View c, ViewGroup parent) {
		View convertView = c;
		TopicViewHolder holder = null;

		if (convertView == null) {
			holder = new TopicViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_list_group, null);
			holder.questioner = (TextView) convertView
					.findViewById(R.id.text_topic_list_questioner_name);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_topic_list_question_title);
			holder.replyCount = (TextView) convertView
					.findViewById(R.id.text_topic_list_question_replycount);

			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}
		
		// Both branches set a background, so a recycled row that was highlighted is reset when it
		// shows a different position.
		if (selectedIndex == position) {
			convertView.setBackgroundResource(R.drawable.bg_list_selected);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_list_noselected);
		}
		
		// The questioner, title and reply-count text are taken from the signature, title and gender
		// fields of MemberProfile, in that order.
		holder.questioner.setText(((MemberProfile) items.get(position)).getSignature());
		holder.title.setText(((MemberProfile) items.get(position)).getTitle());
		// Prefixing "" turns the value into text whatever its type, e.g. 5 becomes "5".
		holder.replyCount.setText(
				"" + ((MemberProfile) items.get(position)).getGender());

		return convertView;
	}
}
