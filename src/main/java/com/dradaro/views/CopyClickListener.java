package com.dradaro.views;

import android.view.View;

/**
 * Forwards a tap on the copy button to the menu's MenuActionListener, then dismisses the popup.
 */
final class CopyClickListener implements View.OnClickListener {
    private final MenuPopupWindow menu;


    CopyClickListener(MenuPopupWindow popupwindow) {
        this.menu = popupwindow;
    }

    public final void onClick(View view) {
        menu.listener.onCopy();
        menu.dismiss();
    }
}
