/*
 * Shows image URLs as thumbnails. Each row is recycled through an ImageViewHolder tag, loads the
 * "-small" variant of its URL through ImageLoaderHelper, and gets an ImageClickListener that opens
 * the full list at that position. context and items are package-private because ImageClickListener
 * reads them.
 */
package com.dradaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradaro.R;
import com.dradaro.image2.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class ImageListAdapter extends BaseAdapter {

	Context context;
	List items = new ArrayList();

	private ImageLoaderHelper imageLoader;

	public ImageListAdapter(Context context) {
		this.context = context;
		this.imageLoader = new ImageLoaderHelper(context);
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

	public final View getView(int position, View convertView,
			ViewGroup itemParent) {
		ImageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(this.context).inflate(
							R.layout.interact_result_image_item, null);

			viewHolder = new ImageViewHolder();

			viewHolder.image = ((ImageView) convertView
					.findViewById(R.id.imgv));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageViewHolder) convertView.getTag();
		}

		// Items must be Strings that contain a dot; with none, lastIndexOf returns -1 and
		// substring throws. For "img/p1.jpg" the loaded URL is "img/p1-small.jpg".
		String url = (String) getItem(position);

		// Thumbnail variant: "-small" inserted before the file extension
		String smallUrl = url.substring(0, url.lastIndexOf(".")) + "-small"
				+ url.substring(url.lastIndexOf("."));

		this.imageLoader.displayImage(viewHolder.image, smallUrl);

		// A new listener is set on every bind, so a recycled view always opens at its current
		// position.
		viewHolder.image.setOnClickListener(new ImageClickListener(this, position));

		return convertView;
	}

	private final class ImageViewHolder {
		ImageView image;

		private ImageViewHolder() {
		}
	}
}
