/*
 * Login callback whose success and error paths differ only in the imLoggedIn flag. Both close the
 * loading indicator and store the typed user name. Then each either fetches the server addresses
 * or goes straight to the main screen.
 */
package com.dradaro.activities;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

final class UserLoginCallback implements IWxCallback {

    final UserLoginActivity activity;

    UserLoginCallback( UserLoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onError( int code, String message ) {
        activity.dismissLoading();
        // A failed login still lets the user go on, only marked as not logged in.
        AppState.imLoggedIn = false;
        AppState.userName = activity.usernameEdit.getText().toString();
        // Server addresses are requested only when neither the outer URL nor the reachable inner
        // URL is known; otherwise the stored ones are reused.
        if ( CommonUtil.isEmpty( AppState.outerServerUrl ) && CommonUtil.isEmpty( AppState.reachableInnerServerUrl ) ) {
            activity.showLoading( activity.context.getString( R.string.logining ) );
            UserLoginActivity.requestServerUrls(activity);
        } else {
            this.activity.enterMainScreen();
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public final void onProgress( int progress ) {
    }

    @Override
    public final void onSuccess( Object... result ) {
        activity.dismissLoading();
        AppState.imLoggedIn = true;
        AppState.userName = activity.usernameEdit.getText().toString();
        if ( CommonUtil.isEmpty( AppState.outerServerUrl ) && CommonUtil.isEmpty( AppState.reachableInnerServerUrl ) ) {
            activity.showLoading( activity.context.getString( R.string.logining ) );
            UserLoginActivity.requestServerUrls(activity);
        } else {
            this.activity.enterMainScreen();
        }
    }

}
