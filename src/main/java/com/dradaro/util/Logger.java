/*
 * Writes messages to the Android log at INFO level with tag AppLog while the static enabled flag,
 * initially true, is set.
 */
package com.dradaro.util;

import android.util.Log;

/**
 * 日志记录器
 */
public final class Logger {
    /**
     * 记录INFO日志
     * @param msg 消息
     */
    public static void log(final String msg) {
        if (enabled) {
            Log.i("AppLog", msg);
        }
    }
    
    /**
     * 是否输出日志
     */
    private static boolean enabled = true;
}
