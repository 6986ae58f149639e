/*
 * Handles a dialog button by restoring the bound EditText to the popup's defaultTime field, read
 * at click time so later changes to that field are picked up.
 */
package com.dradaro.views;

import android.content.DialogInterface;
import android.widget.EditText;

final class ResetTextClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final TimeSelectPopup popup;


    ResetTextClickListener(TimeSelectPopup timeselectpopup, EditText edittext) {
        popup = timeselectpopup;
        editText = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        editText.setText(popup.defaultTime);
    }
}
