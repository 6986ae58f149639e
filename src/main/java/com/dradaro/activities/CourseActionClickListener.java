/*
 * Click handler for a class row's action button. It stores the tapped row's tag as the activity's
 * selected item, then either sends the user to fill in partner info or asks to join that class.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.adapter.ClassListAdapter;
import com.dradaro.config.AppState;

final class CourseActionClickListener implements View.OnClickListener {

    final CourseClassListActivity activity;

    CourseActionClickListener(CourseClassListActivity courseclasslistactivity) {
        activity = courseclasslistactivity;
    }

    public final void onClick(View v) {
        this.activity.selectedItem = (ClassListAdapter.ClassTag) v.getTag();
        // A missing profile or a position of 0 blocks the join. The partner info screen opens with
        // request code 5022, and selectedItem is already set for when the result returns.
        if (AppState.userProfile == null || AppState.userProfile.getPosition() == 0) {
            Intent i = new Intent(this.activity, SettingUserPartnerInfoActivity.class);
            this.activity.startActivityForResult(i, 5022);
            return;
        }
        CourseClassListActivity.requestJoin(this.activity, this.activity.selectedItem);
    }
}
