package com.dradaro.views;

import android.view.View;

/**
 * Handles the cancel button by only dismissing the menu popup, without calling MenuActionListener.
 */
final class MenuCancelClickListener implements View.OnClickListener {
    private final MenuPopupWindow menu;


    MenuCancelClickListener(MenuPopupWindow popupwindow) {
        this.menu = popupwindow;
    }

    public final void onClick(View view) {
        menu.dismiss();
    }
}
