/*
 * Closes the AliPay activity when any button of the dialog this listener is attached to is
 * clicked, whichever button it was.
 */
package com.dradaro.activities;

import android.content.DialogInterface;

final class AliPayDialogClickListener implements DialogInterface.OnClickListener {
    final AliPayActivity activity;

    AliPayDialogClickListener(AliPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface clickListener, int arg1) {
        activity.finish();
    }
}
