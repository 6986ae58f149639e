/*
 * TimerTask that asks the input method service to hide the soft keyboard attached to the
 * activity's currently focused view. It does nothing when the input method is not active or no
 * view has focus.
 */
package com.dradaro.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class HideKeyboardTask extends TimerTask {
    private final Activity activity;
    
    HideKeyboardTask(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        InputMethodManager methodMgr = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (methodMgr.isActive()) {
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                IBinder closeToken = focusView.getApplicationWindowToken();
                // The focused view's application window token identifies the window whose keyboard
                // is closed; flag 0 requests no special hide behaviour.
                methodMgr.hideSoftInputFromWindow(closeToken, 0);
            }
        }
    }
}
