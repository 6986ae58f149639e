/*
 * Adds a title bar to the bottom-tab container. onCreate finds the back, title and next views, and
 * the setters fill them from string resources and attach their click listeners. A resource id of 0
 * or less leaves that part untouched. Back finishes only this screen instead of using the parent's
 * double-press exit.
 */
package com.dradaro.activities.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;

public abstract class BaseCommonActivity extends BaseBottomActivity {
    /**
     * 上下文
     */
    public static Context sharedContext;
    private LinearLayout backLayout;
    private LinearLayout nextLayout;
    private TextView prevView;
    private TextView titleView;
    private TextView nextView;

    /**
     * Sets only the title text; a non-positive id is ignored.
     */
    private void onSelect(int resId) {
        if (resId > 0) {
            titleView.setText(getResources().getString(resId));
        }
    }

    private void setPrevButton(int resId, View.OnClickListener clickListener) {

        // The listener goes on the whole back layout, not just its text. With an id of 0, neither
        // the label nor the listener changes.
        if (resId > 0) {
            prevView.setText(getResources().getString(resId));
            backLayout.setOnClickListener(clickListener);

        }
    }

    /**
     * 设置标题和两侧按钮文字
     *
     * @param resId1
     *            左侧按钮
     * @param resId2
     *            抬头文字
     * @param resId3
     *            右侧按钮
     * @param clickListener1
     *            左侧点击
     * @param clickListener2
     *            右侧点击
     */
    public final void setHeader(int resId1, int resId2, int resId3, View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
        setPrevButton(resId1, clickListener1);
        onSelect(resId2);
        setNextButton(resId3, clickListener2);
    }

    /**
     * 设置返回按钮和标题
     *
     * @param resId1
     *            标题
     * @param clickListener
     *            点击事件监听器
     */
    public final void setBackButton(int resId1, View.OnClickListener clickListener) {
        // The left label is always the back string, whatever the caller passes.
        setPrevButton(R.string.back, clickListener);
        onSelect(resId1);
    }

    /**
     * 设置显示的下一步按钮
     *
     * @param resId
     *            按钮文本
     * @param clickListener
     *            点击事件监听器
     */
    public final void setNextButton(int resId, View.OnClickListener clickListener) {
        // Like the back button, the listener is attached to the layout and only when the id is
        // positive.
        if (resId > 0) {
            nextView.setText(getResources().getString(resId));
            nextLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置下一步按钮文本
     *
     * @param resID
     *            下一个文本
     */
    public final void setNextText(int resID) {
        // Unlike setNextButton, there is no id check, so an invalid id throws
        // Resources.NotFoundException.
        nextView.setText(getResources().getString(resID));
    }

    /**
     * 设置下一步按钮的可见性
     *
     * @param visible
     *            可见项
     */
    public final void setNextVisibility(int visible) {
        // Takes a View visibility constant such as View.GONE. Only the text view changes; the
        // listener on nextLayout is not removed.
        nextView.setVisibility(visible);
    }

    /**
     * 隐藏下一步按钮
     */
    public final void hideNextButton() {
        nextView.setVisibility(View.GONE);
    }

    /**
     * 带着一个返回值结束当前Activity
     */
    public final void finishWithResult() {

        Intent intent = new Intent();
        intent.putExtra("flag", "1");

        // -1 is Activity.RESULT_OK, and the caller receives the extra flag set to "1".
        setResult(-1, intent);
        finish();
    }

    /**
     * 活动创建时调用
     *
     * @param savedInstanceState
     *            保存的实例状态
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;

        // The setters use these views without null checks, so the layout must contain all five.
        backLayout = (LinearLayout) findViewById(R.id.layoutback);
        nextLayout = (LinearLayout) findViewById(R.id.layoutnext);
        prevView = (TextView) findViewById(R.id.tvPrev);
        titleView = (TextView) findViewById(R.id.tvTitle);
        nextView = (TextView) findViewById(R.id.tvNext);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes just this screen and is consumed, so the parent's exit logic is never
            // reached.
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
