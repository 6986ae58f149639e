/*
 * Handles the cancel button of InputDialog: it reports false together with the input field's
 * current text to the callback, then dismisses the dialog.
 */
package com.dradaro.views;

import android.view.View;

final class InputCancelClickListener implements View.OnClickListener {
    private final InputDialog dialog;


    InputCancelClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.callback.onInputResult(false, dialog.inputView.getText().toString());
        dialog.dismiss();
    }
}
