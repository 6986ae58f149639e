/*
 * Bottom-bar click that passes the course radio id to selectTab and then starts CourseMainActivity
 * from the owning activity.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.view.View;

import com.dradaro.R;
import com.dradaro.activities.CourseMainActivity;

final class CourseTabClickListener implements View.OnClickListener {
	
	final BaseBottomActivity activity;
	
	CourseTabClickListener(BaseBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectTab(R.id.main_tab_course);
		activity.startActivity(new Intent(
				activity,
				CourseMainActivity.class));
	}

}
