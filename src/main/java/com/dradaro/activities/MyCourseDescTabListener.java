/*
 * Switches the course detail to tab 2: it clears the shared container, starts
 * MyCourseDetailDescActivity under id "PAGE_1" through tabManager and shows its decor view.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class MyCourseDescTabListener implements android.view.View.OnClickListener {
    final MyCourseDetailActivity activity;

    MyCourseDescTabListener(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectDetailTab(2);
        MyCourseDetailActivity.container.removeAllViews();
        MyCourseDetailActivity.container.addView(MyCourseDetailActivity.tabManager.startActivity("PAGE_1", (new Intent(MyCourseDetailActivity.context, MyCourseDetailDescActivity.class)).addFlags(0x4000000)).getDecorView());
    }
}
