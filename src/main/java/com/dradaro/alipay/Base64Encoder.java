/*
 * Wraps Android's Base64 with the NO_WRAP flag, so the output stays on one line.
 */
package com.dradaro.alipay;

import android.util.Base64;

/**
 * Base64编码（无换行）
 */
public final class Base64Encoder {

    public static String encode(final byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
