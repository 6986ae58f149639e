/*
 * Base for settings screens whose header shows the name and avatar taken from
 * AppState.userProfile. onCreate builds the image loader and finds both views before the first
 * refreshProfile call, and a subclass can call refreshProfile again later.
 */
package com.dradaro.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.model.BookChapter;
import com.dradaro.views.RoundedImageView;

/**
 * Header showing the logged-in user's name and avatar from AppState.userProfile.
 */
public abstract class BaseSettingHeadActivity extends BaseBottomActivity {

	public TextView usernameText;
	private RoundedImageView headImage;
	private ImageLoaderHelper imageLoader;
	public static Context instance;

	public final void refreshProfile() {
		final BookChapter info = AppState.userProfile;
		// A null profile leaves both the name and the avatar as they are.
		if (info != null) {
			usernameText.setText(info.getAuthor());
			// The avatar is requested only when getStep() is zero or more, with that value
			// appended as the photoid query parameter; a negative value keeps the current image.
			if (info != null && info.getStep() >= 0) {
				String imageUrl = "http://app.example:8090/webapp/st/gethead?photoid="
						+ AppState.userProfile.getStep();
				imageLoader.displayAvatar(headImage, imageUrl);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		imageLoader = new ImageLoaderHelper(instance);
		headImage = (RoundedImageView) findViewById(R.id.setting_head_img);
		usernameText = (TextView) findViewById(R.id.setting_head_username);
		refreshProfile();
	}

}
