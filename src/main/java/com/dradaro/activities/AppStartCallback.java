package com.dradaro.activities;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

/**
 * Start-up callback; success and error both continue start-up and differ only in
 * AppState.imLoggedIn.
 */
final class AppStartCallback implements IWxCallback {
    final AppStartActivity activity;

    AppStartCallback(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int errCode, String desc) {
        // Errors do not stop start-up: userName is still set and the same branch runs as on
        // success.
        AppState.imLoggedIn = false;
        AppState.userName = activity.username;
        // Only when both outerServerUrl and reachableInnerServerUrl are empty are the server lines requested; otherwise the
        // splash progress check runs.
        if (CommonUtil.isEmpty(AppState.outerServerUrl) && CommonUtil.isEmpty(AppState.reachableInnerServerUrl))
            AppStartActivity.requestServerUrls(activity);
        else
            activity.checkSplashProgress();
    }

    @Override
    public final void onProgress(int arg0) {
    }

    @Override
    public final void onSuccess(Object... results) {
        AppState.imLoggedIn = true;
        AppState.userName = activity.username;
        if (CommonUtil.isEmpty(AppState.outerServerUrl) && CommonUtil.isEmpty(AppState.reachableInnerServerUrl))
            AppStartActivity.requestServerUrls(activity);
        else
            activity.checkSplashProgress();
    }
}
