/*
 * Maps the checked button of the bottom RadioGroup to the screen it opens, starting each one with
 * a plain Intent from the owning activity. RadioGroup also calls this listener when a button is
 * checked from code, so checking a tab programmatically launches its screen too. The messages tab
 * is gated on AppState.imLoggedIn, and unknown ids do nothing.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.CourseMainActivity;
import com.dradaro.activities.DiscussionMainActivity;
import com.dradaro.activities.IndexMainActivity;
import com.dradaro.activities.SettingMainActivity;
import com.dradaro.activities.TeacherMainActivity;
import com.dradaro.activities.TopicMainActivity;
import com.dradaro.config.AppState;
import com.dradaro.wankechat.activity.FragmentTabs;

final class BottomTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	
	final BaseBottomActivity activity;
	
	BottomTabChangeListener(BaseBottomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The listener fires only when the checked id changes, so tapping the tab that is already
		// checked opens nothing.
		switch (checkedId) {
		case R.id.main_tab_index:
			activity.startActivity(new Intent(activity, IndexMainActivity.class));
			break;
		case R.id.main_tab_course:
			activity.startActivity(new Intent(activity, CourseMainActivity.class));
			break;
		case R.id.main_tab_bbs:
			activity.startActivity(new Intent(activity, DiscussionMainActivity.class));
			break;
		case R.id.main_tab_topic:
			activity.startActivity(new Intent(activity, TopicMainActivity.class));
			break;
		// The chat screen opens only while AppState.imLoggedIn is true; otherwise a toast says
		// group chat is unavailable.
		case R.id.main_tab_messages:
			if(AppState.imLoggedIn) {
				Intent intent = new Intent(activity,
						FragmentTabs.class);
				activity.startActivity(intent);
			} else {
				// appContext is the static context last set by an activity's onCreate, such as
				// BaseInteractHeadActivity's.
				Toast.makeText(BaseBottomActivity.appContext, "群聊暂不可用", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.main_tab_settings:
			activity.startActivity(new Intent(activity, SettingMainActivity.class));			
			break;
		case R.id.main_tab_teacher:
			activity.startActivity(new Intent(activity, TeacherMainActivity.class));
			break;
		}
		
	}

}
