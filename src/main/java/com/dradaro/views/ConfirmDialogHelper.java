/*
 * Builds and shows a confirm/cancel alert whose buttons report to a ConfirmCallback.
 * showDialogWithCallback stores the callback in a shared field that both button listener classes
 * read on click, and gives the data object to them.
 */
package com.dradaro.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.dradaro.R;

/**
 * 弹出确认对话框。用户选择确定为继续执行操作
 * 
 * @see #showDialog(Context)
 * 
 */
public final class ConfirmDialogHelper {

    ConfirmCallback callback;

    public interface ConfirmCallback {
        /**
         * 当用户点击确认时执行
         * 
         * @param data 回调附加数据
         */
        public void onConfirm(Object data);

        /**
         * 当用户点击取消时执行
         */
        public void onCancel();
    }

    /**
     * 显示对话框
     * 
     * @param context
     */
    public final void showDialog(Context context) {
        // Uses the context itself as the callback, so the context must implement ConfirmCallback;
        // onConfirm then receives null data.
        showDialogWithCallback(context, context, null);
    }

    public final void showDialogWithCallback(Context context, Object aCallback, Object data) {
        // The cast runs before the dialog is built, so an argument that is not a ConfirmCallback
        // throws ClassCastException here and nothing is shown.
        callback = (ConfirmCallback)aCallback;
        Dialog alert = new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.btn_star)
                .setTitle(
                        context.getResources().getString(R.string.dialogmsgtitle))
                .setMessage("你当前未处于WIFI网络环境， 是否继续？")
                .setPositiveButton("确定", new ConfirmClickListener(this, data))
                .setNegativeButton("取消", new CancelClickListener(this, data)).create();
        // A touch outside the dialog does not dismiss it.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

}
