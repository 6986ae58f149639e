/*
 * Tracks which score field is being edited. On gaining focus it stores the field and its position
 * tag in the adapter, where ScoreTextWatcher reads them; losing focus changes nothing.
 */
package com.dradaro.adapter;

import android.view.View;
import android.widget.EditText;

import com.dradaro.util.Logger;

final class ScoreFocusListener implements View.OnFocusChangeListener {
    final ScoreEditAdapter adapter;

    ScoreFocusListener(ScoreEditAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.adapter.focusedEdit = (EditText)view;
            this.adapter.focusedPosition = Integer.parseInt(view.getTag() + "");
            Logger.log("o(︶︿︶");
        }
    }
}
