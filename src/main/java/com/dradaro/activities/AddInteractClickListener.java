package com.dradaro.activities;

import android.content.Intent;
import android.view.View;

import com.dradaro.config.AppState;
import com.dradaro.model.TradeRecord;

/**
 * 新增点击监听
 */
final class AddInteractClickListener implements android.view.View.OnClickListener {
    final InteractMainActivity activity;

    AddInteractClickListener(InteractMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A fresh TradeRecord replaces whatever AppState.interactDraft held, so the add flow never
        // starts from a previous draft.
        AppState.interactDraft = new TradeRecord();
        Intent intent = new Intent(InteractMainActivity.context, InteractAddInteractFirstActivity.class);
        activity.startActivity(intent);
    }
}
