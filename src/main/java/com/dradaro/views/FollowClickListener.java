/*
 * Forwards a tap on the follow button to the menu's MenuActionListener, then dismisses the menu
 * popup.
 */
package com.dradaro.views;

import android.view.View;

final class FollowClickListener implements View.OnClickListener {
    private final MenuPopupWindow menu;


    FollowClickListener(MenuPopupWindow popupwindow) {
        this.menu = popupwindow;
    }

    public final void onClick(View view) {
        menu.listener.onFollow();
        menu.dismiss();
    }
}
