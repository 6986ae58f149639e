package com.dradaro.views;

import android.view.View;

/**
 * Forwards a tap on the edit button to the menu's MenuActionListener, then dismisses the popup.
 */
final class EditClickListener implements View.OnClickListener {
    private final MenuPopupWindow menu;


    EditClickListener(MenuPopupWindow popupwindow) {
        this.menu = popupwindow;
    }

    public final void onClick(View view) {
        menu.listener.onEdit();
        menu.dismiss();
    }
}
