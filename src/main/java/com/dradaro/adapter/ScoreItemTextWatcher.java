package com.dradaro.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.dradaro.model.ReaderSettings;
import com.dradaro.util.CommonUtil;

/**
 * Writes the focused field's text into the matching score and refreshes the total shown by the
 * score dialog.
 */
final class ScoreItemTextWatcher implements TextWatcher {
    final ScoreItemAdapter adapter;

    ScoreItemTextWatcher(ScoreItemAdapter adapter) {
        this.adapter = adapter;
    }

    public final void afterTextChanged(Editable editable) {
        // Edits made before any field gains focus, such as during binding, are ignored.
        if(this.adapter.focusedPosition >= 0) {
            int position = this.adapter.focusedPosition;
            // The text is read from the focused EditText, not from the editable passed in, so only
            // the focused field counts.
            String text = this.adapter.focusedEdit.getText().toString();
            // An empty field counts as 0.
            if(CommonUtil.isEmpty(text)) {
                ((ReaderSettings)this.adapter.items.get(position)).setPageMode(0);
            } else {
                // Numbers outside the int range, such as 3000000000, also fail to parse.
                try {
                    ((ReaderSettings)this.adapter.items.get(position))
                            .setPageMode(Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    // Text that cannot be parsed leaves the previous score in place.
                }
            }

            // The total is refreshed even when parsing failed. In that case it uses the previous
            // score.
            this.adapter.dialog.setScoreText(this.adapter.getTotalScore());
        }
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence sequence, int start, int before,
            int count) {
    }
}
