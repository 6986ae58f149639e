/*
 * Toggles a button's clickability and swaps its background drawable to match, so its look follows
 * its enabled state.
 */
package com.dradaro.image2;

import android.widget.Button;

import com.dradaro.R;

/**
 * 改变状态
 *
 */
public final class ButtonStateUtil {
    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setClickable(enabled);
        int resId = enabled ? R.drawable.interact_btn_able : R.drawable.interact_btn_disable;
        button.setBackgroundResource(resId);
    }
}
