/*
 * Click handler that submits the form through UserRegActivity's static submitRegistration.
 */
package com.dradaro.activities;

import android.view.View;

final class UserRegSubmitListener implements View.OnClickListener {

    final UserRegActivity activity;

    UserRegSubmitListener( UserRegActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        UserRegActivity.submitRegistration(activity);
    }

}
