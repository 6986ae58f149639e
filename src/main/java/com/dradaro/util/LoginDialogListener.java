/*
 * Dialog button listener that opens UserLoginActivity from the activity it was built with. The
 * clicked dialog and button index are ignored, so every button it is attached to does the same.
 */
package com.dradaro.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradaro.activities.UserLoginActivity;

final class LoginDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    LoginDialogListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Intent loginIntent = new Intent(activity, UserLoginActivity.class);
        activity.startActivity(loginIntent);
    }
}
