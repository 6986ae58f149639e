package com.dradaro.activities;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

/**
 * Start-up callback; success and error both continue start-up and differ only in
 * AppState.isRefreshing.
 */
final class AppStartCallback implements IWxCallback {
    final AppStartActivity activity;

    AppStartCallback(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int errCode, String desc) {
        // Errors do not stop start-up: basePath is still set and the same branch runs as on
        // success.
        AppState.isRefreshing = false;
        AppState.basePath = activity.username;
        // Only when both keyword and cacheRoot are empty are the server lines requested; otherwise the
        // splash progress check runs.
        if (CommonUtil.isEmpty(AppState.keyword) && CommonUtil.isEmpty(AppState.cacheRoot))
            AppStartActivity.requestServerUrls(activity);
        else
            activity.checkSplashProgress();
    }

    @Override
    public final void onProgress(int arg0) {
    }

    @Override
    public final void onSuccess(Object... results) {
        AppState.isRefreshing = true;
        AppState.basePath = activity.username;
        if (CommonUtil.isEmpty(AppState.keyword) && CommonUtil.isEmpty(AppState.cacheRoot))
            AppStartActivity.requestServerUrls(activity);
        else
            activity.checkSplashProgress();
    }
}
