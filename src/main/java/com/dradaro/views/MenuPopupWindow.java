/*
 * Shows an action menu in a PopupWindow with seven buttons. Each show*Mode call first hides every
 * button and restores the default labels, then reveals its own subset. Each click goes through a
 * small listener class that calls the matching MenuActionListener method and dismisses the popup;
 * the cancel button only dismisses. The listener is the Context passed in, so that context must
 * implement MenuActionListener. A touch listener on the root view dismisses the menu when a finger
 * lifts above the menu panel.
 */
package com.dradaro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dradaro.R;

/**
 * 弹窗菜单
 */
public final class MenuPopupWindow extends PopupWindow {

    /**
     * 上下文
     * */
    private Context context;

    /**
     * Package-private root view; OutsideTouchListener reads the top of its pop_layout child from
     * it.
     */
    View menuView;

    private Button copyButton;

    private Button followButton;

    private Button upButton;

    private Button cancelButton;

    private Button editButton;

    private Button applyButton;

    private Button reportButton;

    public interface MenuActionListener {
        public void onLike();
        public void onEdit();
        public void onApply();
        public void onCopy();
        public void onReport();
        public void onFollow();
    }

    /**
     * Package-private so each click listener class can call it.
     */
    MenuActionListener listener;

    @SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	public MenuPopupWindow(Context context) {
        this.context = context;
        final LayoutInflater layoutInflater =
                (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = (RelativeLayout) layoutInflater.inflate(R.layout.menu_popwindow, null);

        upButton = (Button) menuView.findViewById(R.id.btn_up);
        cancelButton = (Button) menuView.findViewById(R.id.btn_cancel);
        editButton = (Button) menuView.findViewById(R.id.btn_edit);
        applyButton = (Button) menuView.findViewById(R.id.btn_apply_good);
        copyButton = (Button) menuView.findViewById(R.id.btn_copy);
        reportButton = (Button) menuView.findViewById(R.id.btn_report);
        followButton = (Button) menuView.findViewById(R.id.btn_fllow);
        // Throws ClassCastException here if the context does not implement MenuActionListener.
        listener = (MenuActionListener) this.context;

        upButton.setOnClickListener(new LikeClickListener(this));

        editButton.setOnClickListener(new EditClickListener(this));

        applyButton.setOnClickListener(new ApplyClickListener(this));

        copyButton.setOnClickListener(new CopyClickListener(this));

        reportButton.setOnClickListener(new ReportClickListener(this));

        followButton.setOnClickListener(new FollowClickListener(this));

        cancelButton.setOnClickListener(new MenuCancelClickListener(this));

        this.setContentView(menuView);
        // The popup spans the full width and takes the height of its content.
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);

        // Being focusable lets the popup take input focus away from the window beneath it.
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xB0000000); // 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);

        // Touches on the root view that no button consumes reach this listener.
        menuView.setOnTouchListener(new OutsideTouchListener(this));
    }

    /**
     * 隐藏所有按钮
     */
    private void hideAllButtons() {
        // Every mode starts from this hidden state. Only four labels are reset here, so a cancel
        // label set for an earlier showing does not carry over; callers must call set*CancelText
        // after choosing a mode.
        upButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        reportButton.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);

        // 重置默认的按钮文字
        upButton.setText("点赞");
        applyButton.setText("申精");
        followButton.setText("关注");
        reportButton.setText("举报");
    }

    /**
     * 显示编辑、申精和取消按钮
     */
    public final void showEditMode() {
        // Shows edit, apply and cancel; the other four buttons stay hidden.
        hideAllButtons();
        editButton.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示关注、举报和取消按钮
     */
    public final void showFollowMode() {
        // Shows follow, report and cancel only.
        hideAllButtons();
        followButton.setVisibility(View.VISIBLE);
        reportButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示举报、点赞、取消和复制按钮
     */
    public final void showOwnerMode() {
        // Shows report, like, cancel and copy; edit, apply and follow stay hidden.
        hideAllButtons();
        reportButton.setVisibility(View.VISIBLE);
        upButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
    }

    /**
     * 更新举报按钮的显示文案
     */
    public final void setReportCancelText() {
        // Call this after a show*Mode method, because those methods reset the label.
        this.reportButton.setText("取消举报");
    }

    /**
     * 更新点赞按钮的显示文案
     */
    public final void setLikeCancelText() {
        this.upButton.setText("取消点赞");
    }


    /**
     * 更新申精按钮的显示文案
     */
    public final void setApplyCancelText() {
        this.applyButton.setText("取消申精");
    }


    /**
     * 更新关注按钮的显示文案
     */
    public final void setFollowCancelText() {
        this.followButton.setText("取消关注");
    }

}
