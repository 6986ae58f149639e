package com.dradaro.views;

import android.view.View;

/**
 * Forwards a tap on the like button to the menu's MenuActionListener, then dismisses the popup.
 */
final class LikeClickListener implements View.OnClickListener {

    private final MenuPopupWindow menu;


    LikeClickListener(MenuPopupWindow popupwindow) {
        this.menu = popupwindow;
    }

    public final void onClick(View view) {
        menu.listener.onLike();
        menu.dismiss();
    }
}
