/*
 * Bottom-bar click that passes the index radio id to selectTab and then starts IndexMainActivity
 * from the owning activity.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.view.View;

import com.dradaro.R;
import com.dradaro.activities.IndexMainActivity;

final class IndexTabClickListener implements View.OnClickListener {
	
	final BaseBottomActivity activity;
	
	IndexTabClickListener(BaseBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.selectTab(R.id.main_tab_index);
		activity.startActivity(new Intent(
				activity,
				IndexMainActivity.class));
	}

}
