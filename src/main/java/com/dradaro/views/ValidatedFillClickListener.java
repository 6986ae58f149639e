/*
 * Handles a dialog button by filling the bound TextView with the popup's currentTime() only when
 * CommonUtil.isEmpty reports its current text empty; any existing text is left unchanged.
 */
package com.dradaro.views;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dradaro.util.CommonUtil;

final class ValidatedFillClickListener implements DialogInterface.OnClickListener {
    private final TextView textView;
    final TimeSelectPopup popup;


    ValidatedFillClickListener(TimeSelectPopup timeselectpopup, TextView textview) {
        popup = timeselectpopup;
        textView = textview;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        if (CommonUtil.isEmpty(textView.getText().toString())) {
            textView.setText(popup.currentTime());
        }
    }
}
