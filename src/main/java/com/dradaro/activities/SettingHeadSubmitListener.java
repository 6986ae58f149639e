/*
 * Submit button for the head picture. If any images are selected, it shows a loading message and
 * uploads them together with the user's id and name. If none are selected, it simply finishes.
 */
package com.dradaro.activities;

import android.view.View;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.util.Uploader;

import java.util.HashMap;
import java.util.Map;

final class SettingHeadSubmitListener implements View.OnClickListener {
	final SettingHeadActivity activity;

	@SuppressWarnings("synthetic-access")
	SettingHeadSubmitListener(final SettingHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.selectedImages.size() > 0) {
			// The loading text comes from the static activeContext, not from the activity itself.
			activity.showLoadingFor(SettingHeadActivity.activeContext.getString(R.string.saveing), 30L);
			final String url = "http://app.example:8090/web/st/savehead";
			final Map<String, String> params = new HashMap<String, String>();
			params.put("userId", AppState.userId);
			// AppState.userProfile must be set before a tap, because getAuthor is called on it.
			params.put("userName", AppState.userProfile.getAuthor());
			// The Uploader is built with the activity and given the selected images and both
			// parameters.
			final Uploader uploader = new Uploader(activity);
			uploader.uploadFilesWithParams(url, activity.selectedImages, params);
		} else {
			activity.finish();
		}
	}
}
