/*
 * Handles touches on the menu's root view, dismissing the popup when a finger lifts above the
 * pop_layout panel.
 */
package com.dradaro.views;

import android.view.MotionEvent;
import android.view.View;

import com.dradaro.R;

final class OutsideTouchListener implements View.OnTouchListener {
    private final MenuPopupWindow menu;


    OutsideTouchListener(MenuPopupWindow popupwindow) {
        this.menu = popupwindow;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        int top = menu.menuView.findViewById(R.id.pop_layout).getTop();
        int y = (int) motionevent.getY();
        // 抬起手指且位于菜单上方时关闭
        if (motionevent.getAction() == MotionEvent.ACTION_UP && y < top) {
            menu.dismiss();
        }
        // Returns true for every event, so the root view consumes every touch it receives.
        return true;
    }
}
