/*
 * Switches the course detail to tab 1: it clears the shared container, starts
 * MyCourseDetailItemActivity under id "PAGE_0" through tabManager and adds its decor view.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

final class MyCourseItemTabListener implements android.view.View.OnClickListener {
    final MyCourseDetailActivity activity;

    MyCourseItemTabListener(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectDetailTab(1);
        MyCourseDetailActivity.container.removeAllViews();
        MyCourseDetailActivity.container.addView(MyCourseDetailActivity.tabManager.startActivity("PAGE_0", (new Intent(MyCourseDetailActivity.context, MyCourseDetailItemActivity.class)).addFlags(0x4000000)).getDecorView());
    }
}
