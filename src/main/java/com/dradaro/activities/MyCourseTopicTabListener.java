/*
 * Switches the course detail to tab 3: it clears the shared container, starts
 * MyCourseDetailTopicActivity under id "PAGE_2" and adds its decor view.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

final class MyCourseTopicTabListener implements android.view.View.OnClickListener {
    final MyCourseDetailActivity activity;

    MyCourseTopicTabListener(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectDetailTab(3);
        MyCourseDetailActivity.container.removeAllViews();
        View view = MyCourseDetailActivity.tabManager.startActivity("PAGE_2", new Intent(MyCourseDetailActivity.context, MyCourseDetailTopicActivity.class).addFlags(0x4000000)).getDecorView();
        // The -1, -1 layout params (MATCH_PARENT) make the topic page fill the container.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        MyCourseDetailActivity.container.addView(view);
    }
}
