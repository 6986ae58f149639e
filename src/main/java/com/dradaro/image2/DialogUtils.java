/*
 * Builds one dialog shape for all three prompts: a titled message and a confirm button that runs
 * the caller's listener. Each prompt chooses whether a cancel button is added.
 */
package com.dradaro.image2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dradaro.R;

/**
 * 考试中的确认对话框，点“确定”时执行传入的监听
 */
public final class DialogUtils {

	private static void show(Context context, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.dialogmsgtitle));
		builder.setMessage(message);
		builder.setPositiveButton("确定", listener);
		if (cancelable) {
			// A null listener means this button just closes the dialog without calling back.
			builder.setNegativeButton("取消", null);
		}
		builder.create().show();
	}

	/**
	 * 是否交卷
	 */
	public static void showSubmitDialog(Context context, DialogInterface.OnClickListener listener) {
		show(context, "确定要交卷吗？", listener, true);
	}

	/**
	 * 是否退出
	 */
	public static void showQuitDialog(Context context, DialogInterface.OnClickListener listener) {
		show(context, "确定要退出吗？", listener, true);
	}

	/**
	 * 部分题型不支持，已忽略
	 */
	public static void showConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
		// Passes false, so this notice offers only the confirm button and the listener is the sole
		// way forward.
		show(context, context.getResources().getString(R.string.dialogmag_bct2), listener, false);
	}
}
