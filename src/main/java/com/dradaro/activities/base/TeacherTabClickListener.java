/*
 * Bottom-bar click that passes the teacher radio id to selectTab and then starts
 * TeacherMainActivity from the owning activity.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.view.View;

import com.dradaro.R;
import com.dradaro.activities.TeacherMainActivity;

final class TeacherTabClickListener implements View.OnClickListener {
	
	final BaseBottomActivity activity;
	
	TeacherTabClickListener(BaseBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectTab(R.id.main_tab_teacher);
		activity.startActivity(new Intent(
				activity,
				TeacherMainActivity.class));
	}

}
