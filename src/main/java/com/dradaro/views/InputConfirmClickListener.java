/*
 * Handles the confirm button of InputDialog: it passes true and the text currently in the input
 * field to the callback, then dismisses the dialog.
 */
package com.dradaro.views;

import android.view.View;

final class InputConfirmClickListener implements View.OnClickListener {
    private final InputDialog dialog;


    InputConfirmClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.callback.onInputResult(true, dialog.inputView.getText().toString());
        dialog.dismiss();
    }
}
