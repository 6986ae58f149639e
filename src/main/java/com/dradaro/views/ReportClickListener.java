package com.dradaro.views;

import android.view.View;

/**
 * Forwards a tap on the report button to the menu's MenuActionListener, then dismisses the popup.
 */
final class ReportClickListener implements View.OnClickListener {
    private final MenuPopupWindow menu;


    ReportClickListener(MenuPopupWindow popupwindow) {
        this.menu = popupwindow;
    }

    public final void onClick(View view) {
        menu.listener.onReport();
        menu.dismiss();
    }
}
