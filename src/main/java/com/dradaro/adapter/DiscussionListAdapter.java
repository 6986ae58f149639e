/*
 * Shows VersionInfo items as discussion rows. getView reuses or inflates a row and caches its
 * views in a DiscussionViewHolder tag. It fills in the title and description, and starts an
 * ImageDownloadTask for the icon when the item has a summary.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.model.VersionInfo;
import com.dradaro.image.ImageDownloadTask;

import java.util.List;

public final class DiscussionListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts null, so setItems must be called before the list asks for getCount.
	 */
	private List items = null;

	public void setItems(List items) {
		this.items = items;
	}

	public DiscussionListAdapter(Context c) {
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
		return position;
	}

	// Caches the views of a row
	public final class DiscussionViewHolder {
		ImageView image;		
		TextView courseName;
		TextView discussion;
	}

	@Override
	public View getView(int position, View c, ViewGroup parent) {
		View convertView = c;
		DiscussionViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.discussion_class_list_item, null);
			holder = new DiscussionViewHolder();
			
			holder.courseName = (TextView) convertView.findViewById(R.id.text_course_name);
			holder.discussion = (TextView) convertView.findViewById(R.id.tv_discussion);
			holder.image = (ImageView) convertView.findViewById(R.id.image_course_infoIcon);

			convertView.setTag(holder);
		} else {
			// A reused row already carries the holder set in the inflate branch.
			holder = (DiscussionViewHolder) convertView.getTag();
		}
		
		// The summary is stored as the ImageView's tag before the view is passed to the task. With
		// a null summary no task runs, and a recycled row keeps its previous tag and image.
		if (((VersionInfo) items.get(position)).getSummary() != null) {
			holder.image.setTag(((VersionInfo) items.get(position)).getSummary());
			ImageDownloadTask task = new ImageDownloadTask(context);
			task.execute(new View[]{holder.image});
		}
		
		holder.courseName.setText(((VersionInfo) items.get(position)).getTitle());
		holder.discussion.setText(((VersionInfo) items.get(position)).getDescription());

		return convertView;
	}
}
