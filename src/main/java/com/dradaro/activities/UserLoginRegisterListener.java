/*
 * Click handler that opens the registration screen through the activity's openActivity helper.
 */
package com.dradaro.activities;

import android.view.View;

final class UserLoginRegisterListener implements View.OnClickListener {

    final UserLoginActivity activity;

    UserLoginRegisterListener( UserLoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        this.activity.openActivity( UserRegActivity.class );
    }

}
