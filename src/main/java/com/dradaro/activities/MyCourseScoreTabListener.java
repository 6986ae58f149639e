/*
 * Switches the course detail to tab 4: it clears the shared container, starts
 * MyCourseDetailScoreActivity under id "PAGE_3" and adds its decor view.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

final class MyCourseScoreTabListener implements android.view.View.OnClickListener {
    final MyCourseDetailActivity activity;

    MyCourseScoreTabListener(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectDetailTab(4);
        MyCourseDetailActivity.container.removeAllViews();
        View view2 = MyCourseDetailActivity.tabManager.startActivity("PAGE_3", new Intent(MyCourseDetailActivity.context, MyCourseDetailScoreActivity.class).addFlags(0x4000000)).getDecorView();
        // The -1, -1 layout params (MATCH_PARENT) make the score page fill the container in both
        // directions.
        view2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        MyCourseDetailActivity.container.addView(view2);
    }
}
