package com.dradaro.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes the new avatar with the camera into the activity's temp file. The result returns with
 * request code 12002.
 */
final class SettingHeadCameraClickListener implements View.OnClickListener {
	final SettingHeadActivity activity;

	SettingHeadCameraClickListener(final SettingHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// The camera writes the photo to tempFile itself, so its folder must exist before the
		// camera starts.
		activity.tempFile.getParentFile().mkdirs();
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempFile));
		activity.startActivityForResult(intent, 12002);
	}
}
