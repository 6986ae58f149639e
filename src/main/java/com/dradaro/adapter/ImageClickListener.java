/*
 * Click handler for one thumbnail in ImageListAdapter: it opens InteractShowImgActivity with the
 * adapter's whole URL list and the tapped position, reading both through the adapter's
 * package-private fields.
 */
package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;

import com.dradaro.activities.InteractShowImgActivity;

import java.io.Serializable;

final class ImageClickListener implements View.OnClickListener {

	final ImageListAdapter adapter;
	private final int position;

	ImageClickListener(ImageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				InteractShowImgActivity.class);

		// The cast requires the list to be Serializable, such as an ArrayList; any other list type
		// throws ClassCastException here.
		intent.putExtra("PARA_IMAGE_URLS", (Serializable) adapter.items);
		intent.putExtra("PARA_IMAGE_SHOW_POSITION", this.position);
		adapter.context.startActivity(intent);
	}
}
