/*
 * Hides the soft keyboard by running HideKeyboardTask on a fresh Timer after 10 ms.
 */
package com.dradaro.util;

import android.app.Activity;

import java.util.Timer;

/**
 * 软键盘相关工具类
 */
public final class KeyboardUtil {
    /**
     * 隐藏软键盘
     */
    public static void hideKeyboardDelayed(final Activity activity) {
        Timer timer = new Timer();
        timer.schedule(new HideKeyboardTask(activity), 10);
    }
}
