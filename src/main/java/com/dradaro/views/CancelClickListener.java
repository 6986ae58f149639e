/*
 * Handles the dialog's negative button by telling the owning ConfirmDialogHelper's callback that
 * the user cancelled; onCancel takes no argument, so the stored data object is not passed along.
 */
package com.dradaro.views;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final Object data;

    final ConfirmDialogHelper helper;


    CancelClickListener(ConfirmDialogHelper confirmdialoghelper, Object obj) {
        helper = confirmdialoghelper;
        data = obj;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        helper.callback.onCancel();
    }
}
