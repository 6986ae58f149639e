/*
 * Binds FileEntry objects to rows that each show one clickable HTML link, numbered from 1 by row
 * position. getView recycles rows through FileViewHolder tags, builds the link markup from the
 * entry's name and path, and installs a LinkMovement method wired to SpanClickHelper's span
 * handler so taps on the link reach that helper.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.text.Html;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.util.LinkMovement;
import com.dradaro.util.Logger;
import com.dradaro.model.FileEntry;
import com.dradaro.span.SpanClickHelper;

import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {

	private Context context;
	private SpanClickHelper helper;
	/**
	 * Starts empty, so getCount returns 0 until setItems is called; setItems keeps the caller's
	 * list rather than copying it.
	 */
	private List items = new ArrayList();

	public FileListAdapter(Context context) {
		this.context = context;
		this.helper = new SpanClickHelper(context);
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup rootView) {
		FileViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.interact_result_file_item, null);
			viewHolder = new FileViewHolder();

			viewHolder.fileNameText = ((TextView) convertView
					.findViewById(R.id.tvfilename));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FileViewHolder) convertView.getTag();
		}
		FileEntry item = (FileEntry) getItem(position);

		TextView fileName = viewHolder.fileNameText;

		// The href is the entry name and the visible label is the 1-based row number plus the
		// path; for position 0 and path "a.doc" the label reads 附件1.a.doc.
		String str6 = "<a style=\"font-size:12px; color:#33B3FF;\" href=\""
				+ item.getName() + "\" title=\"附件" + (1 + position) + "."
				+ item.getPath() + "\">" + "附件" + (1 + position) + "."
				+ item.getPath() + "</a>";

		Logger.log("╮(╯▽╰)╭" + str6);
		fileName.setText(Html.fromHtml(str6));

		TextView describeText = viewHolder.fileNameText;

		new LinkMovement();
		describeText.setMovementMethod(LinkMovement.getInstance(
				this.helper.getSpanHandler(),
				DynamicDrawableSpan.class));
		return convertView;
	}

	private final class FileViewHolder {
		TextView fileNameText;

		private FileViewHolder() {
		}
	}
}
