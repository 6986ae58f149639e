/*
 * Shows SearchFilter items as reply rows. The keyword is rendered as HTML content, the region is
 * shown as the name, and the brand is passed through CommonUtil.timeAgo to become the time text.
 * Rows are reused through a ReplyViewHolder tag.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.SearchFilter;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class TopicReplyAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public void setItems(List replies) {
		this.items = replies;
	}

	/**
	 * Starts with an empty list, so nothing is shown until setItems supplies replies.
	 */
	public TopicReplyAdapter(Context c) {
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
	public final class ReplyViewHolder {
		TextView content;
		TextView name;		
		TextView time;
	}

	@Override
	public View getView(int position, View c, ViewGroup parent) {
		View convertView = c;
		ReplyViewHolder holder = null;

		if (convertView == null) {
			holder = new ReplyViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.course_detail_topic_list_child, null);
			holder.content = (TextView) convertView.findViewById(R.id.text_course_detail_topic_list_reply_content);
			holder.name = (TextView) convertView.findViewById(R.id.text_course_detail_topic_list_reply_name);
			holder.time = (TextView) convertView.findViewById(R.id.text_course_detail_topic_list_reply_time);

			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		
		String content = ((SearchFilter) items.get(position)).getKeyword();
		// Html.fromHtml turns markup into styled text, so tags such as <b> appear as formatting
		// rather than as literal characters.
		holder.content.setText(Html.fromHtml(content));
		holder.name.setText(((SearchFilter) items.get(position)).getRegion());
		
		// timeAgo is called on every bind, so the time text is rebuilt each time the row is shown.
		String timeAgo = CommonUtil.timeAgo(((SearchFilter) items.get(position)).getBrand());
		
		holder.time.setText(timeAgo);
		
		return convertView;
	}
}
