/*
 * Handles the positive button by passing the data captured at construction to onConfirm;
 * helper.callback is read at click time, so a later showDialogWithCallback on the same helper
 * redirects it.
 */
package com.dradaro.views;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final Object data;

    final ConfirmDialogHelper helper;


    ConfirmClickListener(ConfirmDialogHelper confirmdialoghelper, Object obj) {
        helper = confirmdialoghelper;
        data = obj;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        helper.callback.onConfirm(data);
    }
}
