package com.dradaro.activities;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

/**
 * Both outcomes record the username and go on. Without both keyword and cacheRoot, server URLs are
 * fetched first; otherwise the main screen opens.
 */
final class UserLoginCallback implements IWxCallback {

    final UserLoginActivity activity;

    UserLoginCallback( UserLoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onError( int code, String message ) {
        activity.dismissLoading();
        // isRefreshing records whether this login succeeded. The flow continues either way.
        AppState.isRefreshing = false;
        AppState.basePath = activity.usernameEdit.getText().toString();
        if ( CommonUtil.isEmpty( AppState.keyword ) && CommonUtil.isEmpty( AppState.cacheRoot ) ) {
            activity.showLoading( activity.context.getString( R.string.logining ) );
            UserLoginActivity.requestServerUrls(activity);
        } else {
            this.activity.enterMainScreen();
        }
    }

    @Override
    public final void onProgress( int progress ) {
    }

    @Override
    public final void onSuccess( Object... result ) {
        activity.dismissLoading();
        // Set to true here, matching the false set on error, so later code can tell which outcome
        // happened.
        AppState.isRefreshing = true;
        AppState.basePath = activity.usernameEdit.getText().toString();
        if ( CommonUtil.isEmpty( AppState.keyword ) && CommonUtil.isEmpty( AppState.cacheRoot ) ) {
            activity.showLoading( activity.context.getString( R.string.logining ) );
            UserLoginActivity.requestServerUrls(activity);
        } else {
            this.activity.enterMainScreen();
        }
    }

}
