package com.dradaro.adapter;

import android.view.View;
import android.widget.EditText;

/**
 * Records which EditText and list position are being edited, so ScoreItemTextWatcher updates the
 * right score.
 */
final class ScoreItemFocusListener implements View.OnFocusChangeListener {
    final ScoreItemAdapter adapter;

    ScoreItemFocusListener(ScoreItemAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // Losing focus clears nothing, so edits still map to the last focused field until
            // another one gains focus.
            this.adapter.focusedEdit = (EditText)view;
            // The tag is the Integer position set in ScoreItemAdapter.getView.
            this.adapter.focusedPosition = Integer.parseInt(view.getTag() + "");
        }
    }
}
