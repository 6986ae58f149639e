/*
 * Click handler that opens the partner info settings screen from the class list without waiting
 * for a result, unlike the join flow that uses request code 5022.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class OpenPartnerInfoListener implements View.OnClickListener {

    final CourseClassListActivity activity;

    OpenPartnerInfoListener(CourseClassListActivity courseclasslistactivity) {
        activity = courseclasslistactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, SettingUserPartnerInfoActivity.class);
        activity.startActivity(intent);
    }
}
