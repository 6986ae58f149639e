/*
 * Runs on the handler's thread. A message with what 1 must carry an Intent in obj, and its page,
 * started under "PAGE_21", replaces the container's content; other codes are ignored.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MyCourseDetailHandler extends Handler {
    final MyCourseDetailActivity activity;

    MyCourseDetailHandler(MyCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            MyCourseDetailActivity.container.removeAllViews();
            MyCourseDetailActivity.container.addView(MyCourseDetailActivity.tabManager.startActivity("PAGE_21", (Intent) msg.obj).getDecorView());
            break;
        default:
            break;
        }
    }
}
