/*
 * Forwards a tap on the apply button to the menu's MenuActionListener, then dismisses the menu
 * popup.
 */
package com.dradaro.views;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
    private final MenuPopupWindow menu;


    ApplyClickListener(MenuPopupWindow popupwindow) {
        this.menu = popupwindow;
    }

    public final void onClick(View view) {
        menu.listener.onApply();
        menu.dismiss();
    }
}
