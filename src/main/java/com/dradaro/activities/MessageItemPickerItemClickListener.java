package com.dradaro.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dradaro.model.TitlePair;

/**
 * Fills in the recipient from the tapped contact and closes the picker dialog.
 */
final class MessageItemPickerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageItemNewActivity activity;
    private final AlertDialog dialog;

    MessageItemPickerItemClickListener(MessageItemNewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        TitlePair titlePair = (TitlePair) activity.contactAdapter.getItem(index);
        // The title becomes toId and the subtitle is what the text field shows; sendMessage drops
        // toId once the text no longer shows that subtitle.
        activity.toId = titlePair.getTitle();
        activity.extra = titlePair.getSubtitle();
        activity.toEdit.setText(activity.extra);
        dialog.cancel();
    }
}
