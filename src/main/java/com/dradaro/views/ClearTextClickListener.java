/*
 * Handles a dialog button tied to one EditText from a TimeSelectPopup: pressing it replaces the
 * field's text with an empty string, leaving the field blank.
 */
package com.dradaro.views;

import android.content.DialogInterface;
import android.widget.EditText;

final class ClearTextClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final TimeSelectPopup popup;


    ClearTextClickListener(TimeSelectPopup timeselectpopup, EditText edittext) {
        popup = timeselectpopup;
        editText = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        editText.setText("");
    }
}
