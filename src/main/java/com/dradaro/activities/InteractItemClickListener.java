/*
 * Opens a detail screen for the tapped interaction, the teacher or the student version by
 * AppState.isTeacher, and passes the row's view type and item as extras.
 */
package com.dradaro.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradaro.config.AppState;

import java.io.Serializable;

/**
 * 互动条目点击监听
 */
final class InteractItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final InteractMainActivity activity;

    InteractItemClickListener(InteractMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        int interactType = activity.adapter.getItemViewType(index);
        // Rows whose view type is 2 are ignored, and no screen opens for them.
        if (interactType != 2) {
            Intent intent = null;
            if (AppState.isTeacher) {
                intent = new Intent(InteractMainActivity.context, InteractDetailActivity.class);
            } else { // 跳转学生端详情页
                intent = new Intent(InteractMainActivity.context, InteractDetailStudentActivity.class);
            }
            intent.putExtra("INTERACT_TYPE", interactType);
            // Because of this cast, the item of every handled row must implement Serializable, or
            // the click throws ClassCastException.
            intent.putExtra("CURRENT_INTERACT", (Serializable) activity.adapter.getItem(index));
            activity.startActivity(intent);
        }
    }
}
