/*
 * Handles a dialog button by writing the popup's currentTime() result into the bound TextView,
 * overwriting any existing text; ValidatedFillClickListener, by contrast, fills only an empty
 * field.
 */
package com.dradaro.views;

import android.content.DialogInterface;
import android.widget.TextView;

final class FillTextClickListener implements DialogInterface.OnClickListener {
    private final TextView textView;
    final TimeSelectPopup popup;


    FillTextClickListener(TimeSelectPopup timeselectpopup, TextView textview) {
        popup = timeselectpopup;
        textView = textview;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        textView.setText(popup.currentTime());
    }
}
