package com.dradaro.activities;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the picker for shared-storage images. The result returns with request code 101.
 */
final class PickImageListener implements View.OnClickListener {
	final DiscussionItemNewActivity activity;

	PickImageListener(DiscussionItemNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 101);

	}
}
