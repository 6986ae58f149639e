package com.dradaro.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradaro.config.AppState;
import com.dradaro.model.Article;
import com.dradaro.wankechat.helper.LoginSampleHelper;

/**
 * Opens the tribe chat for the course's lastUpdated id only while AppState.imLoggedIn is true;
 * otherwise it shows a toast saying group chat is unavailable.
 */
final class TribeChatClickListener implements View.OnClickListener {

	final CourseListAdapter adapter;
	private final int position;
	
	TribeChatClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (AppState.imLoggedIn) {
			Article playlist = this.adapter.getCourse(this.position);
			Intent intent = LoginSampleHelper.getInstance().getIMKit().getTribeChattingActivityIntent(playlist.getLastUpdated());
			this.adapter.context.startActivity(intent);
		} else {
			Toast.makeText(this.adapter.context, "群聊暂不可用", Toast.LENGTH_LONG).show();
		}
	}
}
