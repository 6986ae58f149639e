package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the image picker for the new avatar. The result returns with request code 12001.
 */
final class SettingHeadGalleryClickListener implements View.OnClickListener {
	final SettingHeadActivity activity;

	SettingHeadGalleryClickListener(final SettingHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(Intent.ACTION_PICK);
		// Any image format is accepted; the picked item's URI returns in the result intent.
		intent.setType("image/*");
		activity.startActivityForResult(intent, 12001);
	}
}
