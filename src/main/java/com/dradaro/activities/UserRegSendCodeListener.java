/*
 * Click handler that requests a verification code through UserRegActivity's static sendVerifyCode.
 */
package com.dradaro.activities;

import android.view.View;

final class UserRegSendCodeListener implements View.OnClickListener {

    final UserRegActivity activity;

    UserRegSendCodeListener( UserRegActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        UserRegActivity.sendVerifyCode(activity);
    }

}
