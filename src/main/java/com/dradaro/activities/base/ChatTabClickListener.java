/*
 * Click handler for the chat tab that unchecks the messages tab and then either opens FragmentTabs
 * or, when AppState.imLoggedIn is false, shows a long toast.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradaro.config.AppState;
import com.dradaro.wankechat.activity.FragmentTabs;

final class ChatTabClickListener implements View.OnClickListener {
	
	final BaseBottomActivity activity;
	
	ChatTabClickListener(BaseBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Unchecking first leaves the messages tab unselected in both outcomes.
		activity.tabMessages.setChecked(false);
		// The chat opens only while AppState.imLoggedIn is true; otherwise a toast is shown.
		if(AppState.imLoggedIn) {
			Intent intent = new Intent(activity,
					FragmentTabs.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(BaseBottomActivity.appContext, "聊天暂不可用", Toast.LENGTH_LONG).show();
		}
	}

}
