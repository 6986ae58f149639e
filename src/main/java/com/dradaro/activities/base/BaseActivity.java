/*
 * Base for portrait-only screens that adds toasts, string lookup, activity launching and a shared
 * loading dialog. showLoadingFor replaces any open dialog and starts a background thread given the
 * timeout, and showLoading uses 15 as that timeout. dismissLoading closes the dialog only when one
 * exists and is showing, so it can be called at any time.
 */
package com.dradaro.activities.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.dradaro.views.LoadingDialog;

/**
 * 基础Activity类
 *
 */
public abstract class BaseActivity extends InstrumentedActivity {

    /**
     * 其活动处理器
     */
    Handler handler = new BaseActivityErrorHandler(this);

    /**
     * 吐司一条消息
     *
     * @param msg
     *            吐司消息
     */
    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载圈
     */
    public LoadingDialog loadingDialog;

    /**
     * 超时展示加载圈一段时间
     *
     * @param text
     *            正在加载显示的提示
     * @param timeout
     *            最大加载时间
     */
    public final void showLoadingFor(String text, long timeout) {
        // Closing the old dialog first keeps only one on screen; loadingDialog then refers to the
        // new one.
        dismissLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText(text);
        loadingDialog.show();
        (new Thread(new BaseActivityTimeoutTask(this, timeout))).start();
    }

    /**
     * 获取字符串资源
     *
     * @param resID
     *            字符串资源ID
     * @return 字符串实值
     */
    public final String getStringRes(int resID) {
        return getResources().getString(resID);
    }

    /**
     * 展示包含载入信息的加载圈
     *
     * @param text
     *            提示信息
     */
    public final void showLoading(String text) {
        // The value 15 is passed through unchanged; its unit is decided by
        // BaseActivityTimeoutTask.
        showLoadingFor(text, 15L);
    }

    /**
     * 隐藏加载圈
     */
    public final void dismissLoading() {
        // With no dialog yet, or one already closed, this does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 打开一个Activity
     * @param cls 具体Activity类
     */
    public final void openActivity(Class<?> cls) {

        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public BaseActivity() {
        super();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is locked to portrait once it calls super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
